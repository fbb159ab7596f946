/*
 * Toggles playback on whichever player isPrimaryActive marks as active. If that player is playing,
 * it is paused, and the other player is also paused if it is playing, so neither keeps sounding.
 * Otherwise the active player is started, but only when the playlist is non-empty. The main and
 * mini play buttons always get the matching play or pause icon.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

class PlayPauseClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    PlayPauseClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Only NullPointerException is caught and printed. Any other exception propagates to the
        // caller.
        try {
            if(AndroidActivity.isPrimaryActive(owner.activity)) {
                if(AndroidActivity.getPrimaryPlayer(owner.activity).isPlaying()) {
                    AndroidActivity.getPrimaryPlayer(owner.activity).pause();
                    if(AndroidActivity.getSecondaryPlayer(owner.activity).isPlaying()) { AndroidActivity.getSecondaryPlayer(owner.activity).pause(); }
                    AndroidActivity.playButton.setImageResource(R.drawable.img_play);
                    AndroidActivity.getMiniPlayButton(owner.activity).setImageResource(R.drawable.img_play1);
                } else {
                    // With an empty playlist the click does nothing and the icons stay unchanged.
                    if(!AndroidActivity.getPlaylist(owner.activity).isEmpty()) {

                        AndroidActivity.getPrimaryPlayer(owner.activity).start();
                        AndroidActivity.playButton.setImageResource(R.drawable.img_pause);
                        AndroidActivity.getMiniPlayButton(owner.activity).setImageResource(R.drawable.img_pause1);
                    }
                }
            } else {
                // Mirrors the primary branch with the two players' roles swapped.
                if(AndroidActivity.getSecondaryPlayer(owner.activity).isPlaying()) {
                    AndroidActivity.getSecondaryPlayer(owner.activity).pause();
                    if(AndroidActivity.getPrimaryPlayer(owner.activity).isPlaying()) { AndroidActivity.getPrimaryPlayer(owner.activity).pause(); }
                    AndroidActivity.playButton.setImageResource(R.drawable.img_play);
                    AndroidActivity.getMiniPlayButton(owner.activity).setImageResource(R.drawable.img_play1);
                } else {
                    if(!AndroidActivity.getPlaylist(owner.activity).isEmpty()) {

                        AndroidActivity.getSecondaryPlayer(owner.activity).start();
                        AndroidActivity.playButton.setImageResource(R.drawable.img_pause);
                        AndroidActivity.getMiniPlayButton(owner.activity).setImageResource(R.drawable.img_pause1);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
