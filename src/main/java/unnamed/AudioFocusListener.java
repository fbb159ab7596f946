/*
 * Reacts to audio focus changes by simulating taps on the shared play button. A tap pauses on loss
 * while playing, and a tap resumes on gain. The flag on the activity links the two cases.
 */
package unnamed;

import android.media.AudioManager;

import com.lanrodex.reeqplayer.AndroidActivity;

/**
 * Pauses through the play button when focus is lost, and plays again on regaining focus only if
 * that loss paused it.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private AndroidActivity activity;

    public AudioFocusListener(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (AndroidActivity.callIsAnyPlaying(activity)) {
                    // The flag is set before the tap, so a later gain resumes only a pause caused
                    // here.
                    AndroidActivity.setAudioFocusLost(activity, true);
                    AndroidActivity.playButton.callOnClick();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // The flag is cleared on every gain that finds it set, even when no tap follows.
                if (AndroidActivity.isAudioFocusLost(activity)) {
                    AndroidActivity.setAudioFocusLost(activity, false);
                    // The second check stops a tap from pausing playback that is already running
                    // again.
                    if (!AndroidActivity.callIsAnyPlaying(activity)) {
                        AndroidActivity.playButton.callOnClick();
                    }
                }
                break;
            // Other changes, such as transient loss with ducking, are ignored and leave playback
            // as it is.
            default:
                break;
        }
    }
}
