/*
 * Holds the EQ screen it was given, and resizes that screen's faders when the posted task runs.
 */
package unnamed;

import com.lanrodex.reeqplayer.EQ;

/**
 * Posted on a turn to landscape: with 6, invokeResizeFaders sets the faders to 5/6 of their layout.
 */
public class LandscapeFaderResizeTask implements Runnable{

    private EQ equalizer;

    public LandscapeFaderResizeTask(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void run() {
        EQ.invokeResizeFaders(equalizer, 6);
    }

}
