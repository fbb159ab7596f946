/*
 * Click handler that switches from the full player to the library view. It reaches the activity
 * through the setup runnable's activity field.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class OpenLibraryClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    OpenLibraryClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Swaps the player panel for the library panel and clears the art and background. It
        // then copies title and artist to the marquee views and resets the seek range to the track
        // duration.
        AndroidActivity.getPlayerPanel(owner.activity).setVisibility(View.GONE);
        AndroidActivity.getListPanel(owner.activity).setVisibility(View.VISIBLE);
        AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
        AndroidActivity.getAlbumArtBackground(owner.activity).setBackground(null);
        // Title and artist are copied at click time. Later changes to the player's text views are
        // not followed.
        AndroidActivity.getMarqueeTitle(owner.activity).setText(AndroidActivity.songTitleView.getText());
        AndroidActivity.getMarqueeArtist(owner.activity).setText(AndroidActivity.songArtistView.getText());
        AndroidActivity.setSeekMax(owner.activity, AndroidActivity.getDuration(owner.activity));
    }
}
