/*
 * Runs the one-time setup of the player screen for the activity. It builds the song query and
 * playlist, and sizes the top layout, album art and seek bar from the display and the measured
 * view sizes. It then restores saved preferences: recent tracks, repeat and shuffle, view mode,
 * keep-screen-on and the transition delay. It also attaches the click and touch listeners, each of
 * which gets this runnable as its owner and reaches the activity through the shared field. All
 * state lives in the activity and is read and written through its static accessors. Views report a
 * height and width of 0 until layout, so the sizing is only meaningful after layout.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.HashMap;

public class ActivitySetupRunnable implements Runnable{
    /**
     * Package-visible so the listeners in this package can read it as owner.activity.
     */
    AndroidActivity activity;

    public ActivitySetupRunnable(AndroidActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The playlist comes from the query, so the query must be set first. The recent-track scan
        // and the repeat and shuffle restore below all read this playlist.
        AndroidActivity.setSongQuery(activity, new MediaSongQuery(AndroidActivity.getTrackSortColumn(activity)));
        AndroidActivity.setPlaylist(activity, AndroidActivity.getSongQuery(activity).getAllSongs(activity));
        AndroidActivity.getSeekBar(activity).setOnSeekBarChangeListener(activity);
        int hi=AndroidActivity.getAppResources(activity).getDisplayMetrics().heightPixels;
        int wi=AndroidActivity.getAppResources(activity).getDisplayMetrics().widthPixels;
        // Tests the aspect ratio in either orientation. For example, 1080x2160 gives 2.0 and takes
        // the tall-screen branch, while 1080x1920 gives about 1.78 and takes the else branch.
        if((hi>wi&&(float)hi/(float)wi>=1.95)||(wi>hi&&(float)wi/(float)hi>=1.95)){
            // The top layout grows by half its measured height. For example, 800 becomes 1200,
            // with difH at 400.
            int difH=AndroidActivity.getPlayerTopLayout(activity).getHeight()/2;
            int imgH=AndroidActivity.getAlbumArtView(activity).getHeight();
            AndroidActivity.getPlayerTopLayout(activity).getLayoutParams().height=AndroidActivity.getPlayerTopLayout(activity).getHeight()+difH;
            // If the art is taller than the screen width, it is clamped to a square of side wi.
            // Otherwise the square shrinks by difH, so imgH 900 and difH 400 give 500, and a
            // pending layout scroll is flagged.
            if(imgH>wi){
                AndroidActivity.getAlbumArtView(activity).getLayoutParams().width=wi;
                AndroidActivity.getAlbumArtView(activity).getLayoutParams().height=wi;
            }else{
                AndroidActivity.getAlbumArtView(activity).getLayoutParams().width=imgH-difH;
                AndroidActivity.getAlbumArtView(activity).getLayoutParams().height=imgH-difH;
                AndroidActivity.setPendingLayoutScroll(activity, true);
            }
        }else{
            // On other screens the art becomes a square whose side is its own measured height.
            int imgH=AndroidActivity.getAlbumArtView(activity).getHeight();
            AndroidActivity.getAlbumArtView(activity).getLayoutParams().width=imgH;
            AndroidActivity.getAlbumArtView(activity).getLayoutParams().height=imgH;
        }
        // Narrows the seek bar to its measured width divided by 1.36, truncated to an int. For
        // example, 1000 becomes 735.
        AndroidActivity.getSeekBar(activity).getLayoutParams().width=(int)(AndroidActivity.getSeekBar(activity).getWidth()/1.36);
        // The grid item width is the sum of two dimension resources in pixels, truncated to an
        // int.
        AndroidActivity.setGridItemWidth(activity, (int) (AndroidActivity.getAppResources(activity).getDimension(com.lanrodex.reeqplayer.R.dimen.grid_item) + AndroidActivity.getAppResources(activity).getDimension(com.lanrodex.reeqplayer.R.dimen.gap15)));
        // The swipe listeners read this touch slop in their constructors, so it must be set before
        // they are created below.
        AndroidActivity.setTouchSlop(activity, (int)(AndroidActivity.getAppResources(activity).getDimension(com.lanrodex.reeqplayer.R.dimen.gap30)));
        // isLib defaults to false, so the player panel is hidden only when the preference is
        // explicitly true.
        if(AndroidActivity.getPrefs(activity).getBoolean("isLib",false)){
            AndroidActivity.getPlayerPanel(activity).setVisibility(View.GONE);
        }
        AndroidActivity.songTitleView.setSelected(true);
        AndroidActivity.getMarqueeTitle(activity).setSelected(true);

        // isNotif defaults to true, so the receivers are registered unless the preference is
        // explicitly false.
        if(AndroidActivity.getPrefs(activity).getBoolean("isNotif",true)){
            AndroidActivity.callRegisterReceivers(activity);
        }
        if(!AndroidActivity.getPlaylist(activity).isEmpty()) {
            try{
                int t=AndroidActivity.getPlaylist(activity).size();
                // Reads the keys lastPlayed23 down to lastPlayed0 and, for each key, scans the
                // whole playlist for a matching songPath. Matches are appended in that key order.
                // A path saved under two keys, or a path repeated in the playlist, is added more
                // than once. The work is 24 times the playlist size.
                for(int l=23;l>=0;l--){
                    for(int m=0;m<t;m++){
                        // Each entry is cast to HashMap. Any other type throws, and the catch
                        // below prints it and ends the scan early; the initial track still loads.
                        String p=(String)((HashMap)AndroidActivity.getPlaylist(activity).get(m)).get("songPath");
                        if(p!=null){
                            if(p.equals(AndroidActivity.getPrefs(activity).getString("lastPlayed"+l,null))){
                                AndroidActivity.getRecentTracks(activity).add(AndroidActivity.getPlaylist(activity).get(m));
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // The initial track loads only when the playlist is non-empty. An empty playlist
            // disables the seek bar instead.
            AndroidActivity.callLoadInitialTrack(activity);
        } else {
            AndroidActivity.getSeekBar(activity).setEnabled(false);
        }

        AndroidActivity.callShowWhatsNewDialog(activity);
        AndroidActivity.callLoadAutoCrossfadeTime(activity);
        AndroidActivity.callApplyListColor(activity);

        //tap listener class
        AndroidActivity.playButton.setOnClickListener(new PlayPauseClickListener(this));
        AndroidActivity.playButton.setOnLongClickListener(new ResetLongClickListener(this));
        AndroidActivity.nextButton.setOnClickListener(new SkipNextClickListener(this));
        AndroidActivity.prevButton.setOnClickListener(new PreviousClickListener(this));
        AndroidActivity.nextButton.setOnLongClickListener(new ShuffleLongClickListener(this));
        AndroidActivity.prevButton.setOnLongClickListener(new RepeatLongClickListener(this));

        //tap listeners
        AndroidActivity.getShareButton(activity).setOnClickListener(new ShareSongClickListener(this));
        AndroidActivity.getInfoButton(activity).setOnClickListener(new PlayAllListener(this));
        AndroidActivity.getRepeatButton(activity).setOnClickListener(new RepeatToggleListener(this));
        AndroidActivity.getShuffleButton(activity).setOnClickListener(new ShuffleClickListener(this));

        //Shuffle and repeat states
        if(!AndroidActivity.getPlaylist(activity).isEmpty()) {
            // Reads currRepeat1, falling back to the current repeat mode. Values 1 to 3 turn
            // repeat on with a matching icon, and any other value leaves the repeat state as it
            // is.
            switch (AndroidActivity.getPrefs(activity).getInt("currRepeat1",AndroidActivity.getRepeatMode(activity))) {
                case 1:
                    AndroidActivity.setRepeatMode(activity, 1);
                    AndroidActivity.setRepeat(activity, true);
                    AndroidActivity.getRepeatButton(activity).setImageResource(R.drawable.img_repeat1);
                    break;
                case 2:
                    AndroidActivity.setRepeat(activity, true);
                    AndroidActivity.setRepeatMode(activity, 2);
                    AndroidActivity.getRepeatButton(activity).setImageResource(R.drawable.img_repeat2);
                    break;
                case 3:
                    AndroidActivity.setRepeat(activity, true);
                    AndroidActivity.setRepeatMode(activity, 3);
                    AndroidActivity.getRepeatButton(activity).setImageResource(R.drawable.img_repeat7);
                    break;
            }
            // Raises the button to full opacity only when repeat is on; otherwise the alpha stays
            // as it was.
            if (AndroidActivity.isRepeatOn(activity)) {
                AndroidActivity.getRepeatButton(activity).setAlpha(1.0f);
            }
            // Only shuffle mode 1 is restored. The list is reshuffled only when it holds more than
            // one song.
            switch (AndroidActivity.getPrefs(activity).getInt("currShuffle1",AndroidActivity.getShuffleMode(activity))) {
                case 1:
                    AndroidActivity.setShuffleMode(activity, 1);
                    AndroidActivity.setShuffle(activity, true);
                    if(AndroidActivity.getPlaylist(activity).size()>1){AndroidActivity.reshuffleSongList(activity);}
                    AndroidActivity.getShuffleButton(activity).setImageResource(R.drawable.img_shuffle1);
                    break;
            }
            if (AndroidActivity.isShuffleOn(activity)) {
                AndroidActivity.getShuffleButton(activity).setAlpha(1.0f);
            }
        }

        //setup gesture detection
        AndroidActivity.getPlayerTopLayout(activity).setOnTouchListener(new SwipeTouchListener(this));
        AndroidActivity.getMiniBar(activity).setOnTouchListener(new TapSwipeTouchListener(this));

        //other buttons
        AndroidActivity.eqButton.setOnClickListener(new OpenEqualizerClickListener(this));
        AndroidActivity.fxLabel.setOnClickListener(new OpenEffectsClickListener(this));
        AndroidActivity.getViewToggle(activity).setOnClickListener(new ViewToggleClickListener(this));
        AndroidActivity.getLibraryButton(activity).setOnClickListener(new OpenLibraryClickListener(this));
        AndroidActivity.getShuffleLabel(activity).setOnClickListener(new RandomTrackClickListener(this));
        AndroidActivity.getShuffleClearLabel(activity).setOnClickListener(new PlaylistClearListener(this));
        AndroidActivity.getToggleButton(activity).setOnClickListener(new MenuButtonListener(this));
        // Every step below is inside the try, so the first exception skips all later steps,
        // including callInitAudioEffects. The exception is printed and not rethrown.
        try {
            //prefs
            switch (AndroidActivity.getPrefs(activity).getInt("currView",1)) {
                case 2:
                    AndroidActivity.getViewToggle(activity).callOnClick();
                    break;
            }

            // isWake defaults to false. When it is true, the flag is recorded on the activity and
            // added to the window.
            if(AndroidActivity.getPrefs(activity).getBoolean("isWake",false)){
                AndroidActivity.setKeepScreenOn(activity, true);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //restore state
            AndroidActivity.callLoadLabelColors(activity);
            AndroidActivity.callLoadTransitionSettings(activity);
            AndroidActivity.callLoadAutoCrossfadeType(activity);
            AndroidActivity.callApplyPlayerColor(activity);
            // mc_time2 is stored as a string. A non-numeric value throws here and skips
            // callInitAudioEffects.
            AndroidActivity.setTransitionDelayMs(activity, Integer.parseInt(AndroidActivity.getPrefs(activity).getString("mc_time2","500")));
            AndroidActivity.callInitAudioEffects(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
