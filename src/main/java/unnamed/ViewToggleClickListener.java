package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class ViewToggleClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    ViewToggleClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // A new editor is taken so the chosen view can be saved.
        AndroidActivity.setEditor(owner.activity, AndroidActivity.getPrefs(owner.activity).edit());
        // The current expanded flag decides which layout is shown next.
        if(AndroidActivity.isPlayerExpanded(owner.activity)) {
            AndroidActivity.setLibraryShown(owner.activity, false);
            AndroidActivity.setPlayerExpanded(owner.activity, true);
            AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.GONE);
            // The art is hidden and its image replaced while the now-playing container is shown.
            AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
            AndroidActivity.getLibraryContainer(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getNowPlayingContainer(owner.activity).setVisibility(View.VISIBLE);
            AndroidActivity.refreshPlayerLayout(owner.activity);
            if (AndroidActivity.hasSideAlbumArt(owner.activity)) {
                AndroidActivity.getSideArtView(owner.activity).setVisibility(View.GONE);
            }
            // View 2 is saved here and replayed at startup by clicking this toggle.
            AndroidActivity.getEditor(owner.activity).putInt("currView", 2);
            AndroidActivity.getEditor(owner.activity).apply();
        } else {
            // Returns to the library layout. The art goes in the side view when one exists,
            // otherwise in the main art view.
            AndroidActivity.setPlayerExpanded(owner.activity, false);
            AndroidActivity.setLibraryShown(owner.activity, true);
            AndroidActivity.getNowPlayingContainer(owner.activity).setVisibility(View.GONE);
            AndroidActivity.getLibraryContainer(owner.activity).setVisibility(View.VISIBLE);
            if (!AndroidActivity.hasSideAlbumArt(owner.activity)) {
                AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.VISIBLE);
            } else {
                AndroidActivity.getSideArtView(owner.activity).setVisibility(View.VISIBLE);
                AndroidActivity.getAlbumArtView(owner.activity).setVisibility(View.GONE);
                AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
            }
            if (AndroidActivity.isPlayerExpanded(owner.activity)) { AndroidActivity.loadAlbumArt(owner.activity, AndroidActivity.getAlbumArtView(owner.activity)); }
            // View 1 is saved, so startup leaves this layout as it is.
            AndroidActivity.getEditor(owner.activity).putInt("currView", 1);
            AndroidActivity.getEditor(owner.activity).apply();
        }
    }
}
