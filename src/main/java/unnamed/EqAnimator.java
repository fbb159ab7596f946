/*
 * Each run applies one step to every fader, following whichever mode flag on the EQ is found true
 * first: up, down, rotate left, then rotate right. It then stores the levels under a key built
 * from the checked preset position. Fader state lives in the EQ's fader widgets, which this reads
 * and writes through static accessors. During rotation, secondary progress serves as scratch
 * space.
 */
package unnamed;

import com.lanrodex.reeqplayer.EQ;

// Animates the equalizer faders, saves the levels and reschedules itself every 300 ms.
public class EqAnimator implements Runnable {

    private EQ equalizer;

    public EqAnimator(EQ equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void run() {

            // Up mode adds 1 per run and drops a fader by 30 once it reaches its maximum. For
            // example, with max 100 a fader at 100 falls to 70.
            if (EQ.isUpDirection(equalizer)) {
                for (int i = 0; i < EQ.getBandCount(equalizer); i++) {
                    if (EQ.getFaders(equalizer)[i].getProgress() == EQ.getFaders(equalizer)[i].getMax()) {
                        EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i].getProgress() - 30);
                    } else {
                        EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i].getProgress() + 1);
                    }
                }
            } else if (EQ.isDownDirection(equalizer)) {
                for (int i = 0; i < EQ.getBandCount(equalizer); i++) {
                    // Down mode subtracts 1 and sends a fader at 0 straight to its maximum.
                    if (EQ.getFaders(equalizer)[i].getProgress() == 0) {
                        EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i].getProgress() + EQ.getFaders(equalizer)[i].getMax());
                    } else {
                        EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i].getProgress() - 1);
                    }
                }
            } else if (EQ.isRotateLeft(equalizer)) {
                // Old levels are copied to secondary progress first, because the shift below
                // overwrites values it still has to read.
                for (int i = 0; i < EQ.getBandCount(equalizer); i++)
                    EQ.getFaders(equalizer)[i].setSecondaryProgress(EQ.getFaders(equalizer)[i].getProgress());

                // Rotate left turns [a,b,c,d] into [b,c,d,a]. With zero bands, index -1 throws.
                EQ.getFaders(equalizer)[EQ.getBandCount(equalizer) - 1].setProgress(EQ.getFaders(equalizer)[0].getProgress());

                // Each fader reads its right neighbour from the saved copy. Fader 0 still had its
                // old value when it was copied to the last fader above.
                for (int i = 0; i < EQ.getBandCount(equalizer) - 1; i++)
                    EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i + 1].getSecondaryProgress());

            } else if (EQ.isRotateRight(equalizer)) {
                for (int i = 0; i < EQ.getBandCount(equalizer); i++)
                    EQ.getFaders(equalizer)[i].setSecondaryProgress(EQ.getFaders(equalizer)[i].getProgress());

                // Rotate right turns [a,b,c,d] into [d,a,b,c].
                EQ.getFaders(equalizer)[0].setProgress(EQ.getFaders(equalizer)[EQ.getBandCount(equalizer) - 1].getProgress());

                // Runs downward from the last index, taking each fader's value from the saved copy
                // of its left neighbour.
                for (int i = EQ.getBandCount(equalizer) - 1; i > 0; i--)
                    EQ.getFaders(equalizer)[i].setProgress(EQ.getFaders(equalizer)[i - 1].getSecondaryProgress());

            }

            // If no preset is checked, getCheckedItemPosition returns -1 and the key becomes
            // "levels-1".
            EQ.invokeSavePresetLevels(equalizer, "levels" + EQ.presetList.getCheckedItemPosition());

        // Reposts even when no mode flag is set, so each run still saves the levels. It stops only
        // when removed from this handler.
        EQ.getHandler(equalizer).postDelayed(this, 300);
    }
}
