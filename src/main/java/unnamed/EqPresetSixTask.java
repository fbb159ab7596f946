package unnamed;

import com.lanrodex.reeqplayer.EQ;

/**
 * A posted runnable that calls invokeResizeFaders with 6.
 */
public class EqPresetSixTask implements Runnable{

    private EQ equalizer;

    public EqPresetSixTask(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void run() {
        EQ.invokeResizeFaders(equalizer, 6);
    }

}
