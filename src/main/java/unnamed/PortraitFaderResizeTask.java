/*
 * Holds the EQ screen it was given, and resizes that screen's faders when the posted task runs.
 */
package unnamed;

import com.lanrodex.reeqplayer.EQ;

/**
 * Posted on a turn to portrait: with 4, invokeResizeFaders sets the faders to 3/4 of their layout.
 */
public class PortraitFaderResizeTask implements Runnable {

    private EQ equalizer;

    public PortraitFaderResizeTask(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void run() {
        EQ.invokeResizeFaders(equalizer,4);
    }

}
