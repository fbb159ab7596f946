/*
 * Builds and shows a dialog that lists every song of the album named in the now-playing album
 * view. It queries the media store for that album, ordered by track number, and turns each row
 * into a map of display strings and numbers. It shows the maps in a single-choice ListView styled
 * like the queue list, with the playing song checked. A tap on a row goes to
 * AlbumSongsItemClickListener, which plays the same list from that row, and any exception is
 * printed with no dialog shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

class AlbumSongsDialogOpener implements View.OnClickListener {
	ActivityLayoutSetup host;

	AlbumSongsDialogOpener(ActivityLayoutSetup host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(host.activity).create();
			// Falls back to a bundled drawable when no album art bitmap is loaded.
			if (AndroidActivity.albumArtBitmap == null)
				alertDialog.setIcon(R.drawable.adele2);
			else
				alertDialog.setIcon(new BitmapDrawable(AndroidActivity.getAppResources(host.activity), AndroidActivity.albumArtBitmap));
			String album = (String) AndroidActivity.songAlbumView.getText();
			alertDialog.setTitle(album);
			alertDialog.setCancelable(true);
			alertDialog.setCanceledOnTouchOutside(true);
			ArrayList<HashMap<String, Object>> en = new ArrayList<HashMap<String, Object>>();
			String[] cv = {"title", "artist", "album", "_data", "duration",
					"album_id", "_size", "year", "track"};
			Cursor cur = null;
			// The album name is passed as a bound argument, so quotes or other characters in it do
			// not change the query.
			String selection = "album=?";
			String[] selectionArgs = {album};
			try {
				cur = host.activity.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv,
						selection, selectionArgs, MediaStore.Audio.Media.TRACK);
			} catch (Exception e) {
				// A failed query leaves the cursor null, which gives an empty list and so no
				// dialog.
				e.printStackTrace();
			}
			if (cur != null) {
				while (cur.moveToNext()) {
					HashMap<String, Object> en1 = new HashMap<String, Object>();
					String song_path = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
					String song_title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String song_artist = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String song_album = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					String song_duration = AndroidActivity.formatDuration(host.activity, cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.DURATION)));
					// This ALBUM_ID value is the one stored under songID.
					long song_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					long song_size = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.SIZE));
					int song_year = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Media.YEAR));
					String song_no = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TRACK));
					String s_year = song_year + "";
					// A year of 0 becomes an empty string, while any other value is kept as text,
					// for example 2011 becomes "2011".
					if (song_year == 0)
						s_year = "";
					// track numbers may carry the disc number in front ("1005" -> "05")
					if (song_no == null || song_no.equals("0"))
						song_no = "";
					else if (song_no.length() == 4)
						song_no = song_no.substring(2);
					en1.put("songSize", song_size);
					en1.put("songYear", s_year);
					en1.put("songPath", song_path);
					en1.put("songID", song_id);
					en1.put("songTitle", song_title);
					en1.put("songArtist", song_artist);
					en1.put("songAlbum", song_album);
					en1.put("songDuration", song_duration);
					en1.put("songNo", song_no);
					en.add(en1);
				}
				cur.close();
			}
			int padding;
			// When the album has no songs the method ends without showing anything.
			if (!en.isEmpty()) {
				ListView songview = new ListView(host.activity);
				songview.setDivider(AndroidActivity.getQueueList(host.activity).getDivider());
				// The divider height also serves as the padding on all four sides of the dialog's
				// view.
				padding = AndroidActivity.getQueueList(host.activity).getDividerHeight();
				songview.setDividerHeight(padding);
				songview.setSelector(AndroidActivity.getQueueList(host.activity).getSelector());
				songview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				songview.setAdapter(new PlayerListAdapter(host.activity, en));
				// indexOf compares maps by content, so the playing song's row is checked only if
				// its map holds equal keys and values.
				songview.setItemChecked(en.indexOf(AndroidActivity.getCurrentSong(host.activity)), true);
				alertDialog.setView(songview, padding, padding, padding, padding);
				songview.setOnItemClickListener(new AlbumSongsItemClickListener(this, en));
				// Skips showing when the activity is finishing, because a dialog cannot attach to
				// a window that is going away.
				if (!host.activity.isFinishing())
					alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
