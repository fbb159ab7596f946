/*
 * Runnable that applies the saved equalizer settings again when the "checked" flag is true. It
 * enables the shared equalizer if one exists, sets the band divisor from currScale and replays
 * each band's stored level.
 */
package unnamed;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Restores the equalizer the EQ screen left on: its scale and the saved slider levels, sent again
 * through the paired-band mapping. Nothing is restored while the equalizer was left off.
 */
public class RestoreEqualizerTask implements Runnable {

    private AndroidActivity activity;

    public RestoreEqualizerTask(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag defaults to false, so with no saved state nothing is restored.
        if (AndroidActivity.getPrefs(activity).getBoolean("checked", false)) {
            if (AndroidActivity.equalizer != null) {
                AndroidActivity.equalizer.setEnabled(true);
            }
            // "currScale" 300 is the 5 dB scale, which divides by 5 instead of 2.2, as in EQ.
            AndroidActivity.setBandDivisor(activity, AndroidActivity.getPrefs(activity).getInt("currScale", 100) == 300 ? 5 : 2.2);
            // "level20" to "level29" hold the slider levels EQ saved.
            for (int i = 0; i < AndroidActivity.getBandCount(activity); i++) {
                // Keys are built by appending the band index to "level2", so band 3 reads level23.
                // A missing key gives level 0.
                AndroidActivity.callSetBandLevelFor(activity, i, AndroidActivity.getPrefs(activity).getInt("level2" + i, 0));
            }
        }
    }
}
