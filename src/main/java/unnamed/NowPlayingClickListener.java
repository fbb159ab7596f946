package unnamed;

import android.view.View;

import com.lanrodex.reeqplayer.AndroidActivity;

class NowPlayingClickListener implements View.OnClickListener {
    private ActivitySetupRunnable owner;

    NowPlayingClickListener(ActivitySetupRunnable owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Swaps the library panel for the now-playing panel and clears the art and background. It
        // then copies title and artist to the marquee views and resets the seek range to the track
        // duration.
        AndroidActivity.getLibraryPanel(owner.activity).setVisibility(View.GONE);
        AndroidActivity.getNowPlayingPanel(owner.activity).setVisibility(View.VISIBLE);
        AndroidActivity.getAlbumArtView(owner.activity).setImageResource(-1);
        AndroidActivity.getBackgroundView(owner.activity).setBackground(null);
        AndroidActivity.getMarqueeTitle(owner.activity).setText(AndroidActivity.songTitleView.getText());
        AndroidActivity.getMarqueeArtist(owner.activity).setText(AndroidActivity.songArtistView.getText());
        AndroidActivity.setSeekMax(owner.activity, AndroidActivity.getTrackDuration(owner.activity));
    }
}
