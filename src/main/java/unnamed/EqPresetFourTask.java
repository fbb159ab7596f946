package unnamed;

import com.lanrodex.reeqplayer.EQ;

/**
 * A posted runnable that calls invokeResizeFaders with 4.
 */
public class EqPresetFourTask implements Runnable {

    private EQ equalizer;

    public EqPresetFourTask(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void run() {
        EQ.invokeResizeFaders(equalizer,4);
    }

}
