/*
 * Switches between the album-art layout and the track-list layout and updates both visibility
 * flags. It saves currView as 2 for the list and 1 for the art, which ActivitySetupRunnable reads
 * at startup to replay this click. Each click uses a fresh editor that is applied asynchronously.
 */
package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ViewToggleClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    ViewToggleClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AndroidActivity.setEditor(owner.activity, AndroidActivity.getPrefs(owner.activity).edit());
        // The art-visible flag decides which layout is shown next.
        if(AndroidActivity.isArtVisible(owner.activity)) {
            AndroidActivity.setArtVisible(owner.activity, false);
            AndroidActivity.setTracksVisible(owner.activity, true);
            AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
            AndroidActivity.getPlayerDeckLayout(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getPlayerListLayout(owner.activity).setVisibility(View.VISIBLE);
            // The queue is refreshed every time the list is shown.
            AndroidActivity.callRefreshPlayerQueue(owner.activity);
            // The data layout is hidden as well in landscape.
            if (AndroidActivity.isLandscape(owner.activity)) {
                AndroidActivity.getPlayerDataLayout(owner.activity).setVisibility(View.GONE);
            }
            AndroidActivity.getEditor(owner.activity).putInt("currView", 2);
            AndroidActivity.getEditor(owner.activity).apply();
        } else {
            // Returns to the art layout. In landscape the data layout is shown in place of the
            // main art view.
            AndroidActivity.setTracksVisible(owner.activity, false);
            AndroidActivity.setArtVisible(owner.activity, true);
            AndroidActivity.getPlayerListLayout(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getPlayerDeckLayout(owner.activity).setVisibility(View.VISIBLE);
            if (!AndroidActivity.isLandscape(owner.activity)) {
                AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.VISIBLE);
            } else {
                AndroidActivity.getPlayerDataLayout(owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.GONE);
                AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
            }
            // Loads the album art when the flag reads true. In landscape the view has just been
            // set to GONE but is still passed in.
            if (AndroidActivity.isArtVisible(owner.activity)) { AndroidActivity.callLoadAlbumArt(owner.activity, AndroidActivity.getAlbumArtView(owner.activity)); }
            AndroidActivity.getEditor(owner.activity).putInt("currView", 1);
            AndroidActivity.getEditor(owner.activity).apply();
        }
    }
}
