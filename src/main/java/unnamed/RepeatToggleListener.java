/*
 * Cycles the repeat mode on each tap through 0 (off), 1 (repeat list), 2 (repeat track), 3 (stop
 * after the current track) and back to 0. It updates the button image and alpha, shows a toast and
 * saves the new mode as currRepeat1. Nothing changes while the playlist is empty; a toast asks for
 * tracks instead.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import com.lanrodex.reeqplayer.R;

import static com.lanrodex.reeqplayer.AndroidActivity.getPlaylist;
import static com.lanrodex.reeqplayer.AndroidActivity.getPrefs;
import static com.lanrodex.reeqplayer.AndroidActivity.getEditor;
import static com.lanrodex.reeqplayer.AndroidActivity.getRepeatButton;
import static com.lanrodex.reeqplayer.AndroidActivity.getRepeatMode;
import static com.lanrodex.reeqplayer.AndroidActivity.getShuffleButton;
import static com.lanrodex.reeqplayer.AndroidActivity.getShuffleMode;
import static com.lanrodex.reeqplayer.AndroidActivity.callResetShuffleLists;
import static com.lanrodex.reeqplayer.AndroidActivity.setEditor;
import static com.lanrodex.reeqplayer.AndroidActivity.setRepeat;
import static com.lanrodex.reeqplayer.AndroidActivity.setRepeatMode;
import static com.lanrodex.reeqplayer.AndroidActivity.setShuffle;
import static com.lanrodex.reeqplayer.AndroidActivity.setShuffleMode;
import static com.lanrodex.reeqplayer.AndroidActivity.callShowToast;

/**
 * listener for repeat button click;
 * allows for multiple repeat settings
 */
class RepeatToggleListener implements View.OnClickListener {
    private ActivitySetupRunnable host;

    RepeatToggleListener(ActivitySetupRunnable host) {
        this.host = host;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onClick(View view) {
        if (!getPlaylist(host.activity).isEmpty()) {
            // A new editor is stored on the activity first, because getEditor below returns this
            // stored one.
            setEditor(host.activity, getPrefs(host.activity).edit());
            switch (getRepeatMode(host.activity)) {
                // Turning repeat on also forces shuffle off and its mode to 0. That mode is
                // saved as "currShuffle1".
                case 0:
                    // set repeat on current list
                    setRepeatMode(host.activity, 1);
                    setRepeat(host.activity, true);
                    setShuffle(host.activity, false);
                    setShuffleMode(host.activity, 0);
                    callResetShuffleLists(host.activity);
                    getRepeatButton(host.activity).setImageResource(R.drawable.img_repeat1);
                    getShuffleButton(host.activity).setImageResource(R.drawable.img_shuffle1);
                    // Full alpha marks repeat as active, and 0.4 shows shuffle as off. Case 3
                    // returns repeat to 0.4.
                    getRepeatButton(host.activity).setAlpha(1f);
                    getShuffleButton(host.activity).setAlpha(0.4f);
                    callShowToast(host.activity, "Repeat Current List", null);
                    getEditor(host.activity).putInt("currShuffle1", getShuffleMode(host.activity));
                    getEditor(host.activity).apply();
                    break;
                case 1: // set repeat single song
                    setRepeatMode(host.activity, 2);
                    getRepeatButton(host.activity).setImageResource(R.drawable.img_repeat2);
                    callShowToast(host.activity, "Repeat Current Track", null);
                    break;
                case 2: // set premature STOP option
                    setRepeatMode(host.activity, 3);
                    getRepeatButton(host.activity).setImageResource(R.drawable.img_repeat7);
                    callShowToast(host.activity, "Stop playback after current track", null);
                    break;
                case 3: // set repeat off
                    setRepeat(host.activity, false);
                    setRepeatMode(host.activity, 0);
                    getRepeatButton(host.activity).setImageResource(R.drawable.img_repeat1);
                    getRepeatButton(host.activity).setAlpha(0.4f);
                    callShowToast(host.activity, "Repeat Off", null);
                    break;
            }
            // This runs after every branch. For example, a tap in mode 2 moves to 3 and saves 3. A
            // mode outside 0 to 3 matches no case and is saved again unchanged.
            getEditor(host.activity).putInt("currRepeat1", getRepeatMode(host.activity));
            getEditor(host.activity).apply();
        } else {
            callShowToast(host.activity, "List is Empty! Play some Tracks from the Library", null);
        }
    }
}
