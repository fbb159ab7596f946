/*
 * Responds to a tap on an album in the selected artist's album list. It loads that album's songs
 * from MediaStore and switches the artists section to a song list. The tapped row's map gives the
 * album name, which labels the header, and the album ID, which builds the artwork URI. Songs are
 * queried by the selected artist and kept when their album matches; each is stored as a map in the
 * shared artist songs list, which then backs the new adapter. It then records the songs panel in
 * the panel order, reads the genre from the first song's file, fills the year label and artwork,
 * and hands the list to the activity's touch and current-song helpers.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrodex.reeqplayer.AndroidActivity;
import com.lanrodex.reeqplayer.R;

import java.util.HashMap;

class AlbumSelectListener implements AdapterView.OnItemClickListener {

	private ActivityLayoutSetup owner;

	AlbumSelectListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
	                        final int position, final long id) {

		// Position indexes the artist album list directly, so that list must keep the same order
		// as the adapter built from it.
		HashMap album = (HashMap) AndroidActivity.getArtistAlbumList(owner.activity).get(position);
		String albumName = (String) album.get("albumAlbum");
		AndroidActivity.getArtistsAlbumLabel(owner.activity).setText(albumName);

		Uri sArtworkUri = AndroidActivity.getAlbumArtUri(owner.activity);
		// The album ID is appended to the artwork base URI, so album ID 42 gives base/42. The cast
		// needs the map to hold a Long under "albumID".
		Uri currentAlbumArtUri = ContentUris.withAppendedId(
				sArtworkUri, (Long) album.get("albumID"));

		// get album tracks
		String[] songProjection = {
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.YEAR,
				MediaStore.Audio.Media.TRACK};
		String[] artist = {AndroidActivity.getSelectedArtist(owner.activity)};
		Cursor albumSongs = null;
		try {
			// The query filters by artist only and sorts by TRACK; the album filter is applied per
			// row below. A failed query is logged and leaves the cursor null, so no songs are
			// added.
			albumSongs = owner.activity.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					songProjection,
					MediaStore.Audio.Media.ARTIST + "=?",
					artist,
					MediaStore.Audio.Media.TRACK);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (albumSongs != null) {
			while (albumSongs.moveToNext()) {
				String tempAlbum = albumSongs.getString(albumSongs.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				// Rows with no album name are kept along with exact matches of the tapped album's
				// name.
				if (tempAlbum == null || tempAlbum.equals(albumName)) {
					HashMap<String, Object> temp = new HashMap<>();
					String songpath = albumSongs.getString(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.DATA));

					String songTitle = albumSongs.getString(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.TITLE));

					String songArtist = albumSongs.getString(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.ARTIST));

					String songAlbum = albumSongs.getString(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.ALBUM));

					long duration = (albumSongs.getLong(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.DURATION)));

					String songduration = AndroidActivity.formatDuration(owner.activity, duration);

					long songID = (albumSongs.getLong(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));

					long size = (albumSongs.getLong(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.SIZE)));

					int year = (albumSongs.getInt(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.YEAR)));

					String trackNumber = albumSongs.getString(
							albumSongs.getColumnIndex(MediaStore.Audio.Media.TRACK));

					String year2 = year + "";

					// A year of 0 is shown as empty text rather than "0".
					if (year == 0) {
						year2 = "";
					}

					// A null or "0" track number becomes empty; a four-character one keeps only
					// its last two characters, so "2007" becomes "07".
					if (trackNumber == null || trackNumber.equals("0")) {
						trackNumber = "";
					} else if (trackNumber.length() == 4) {
						// get track number
						trackNumber = trackNumber.substring(2);
					}

					temp.put("songSize", size);
					temp.put("songYear", year2);
					temp.put("songPath", songpath);
					temp.put("songID", songID);
					temp.put("songTitle", songTitle);
					temp.put("songArtist", songArtist);
					temp.put("songAlbum", songAlbum);
					temp.put("songDuration", songduration);
					temp.put("songNo", trackNumber);
					AndroidActivity.getArtistSongs(owner.activity).add(temp);
				}
			}
			albumSongs.close();
		}

		// show album songs
		AndroidActivity.getArtistAlbumsView(owner.activity).setVisibility(View.GONE);
		AndroidActivity.getArtistsLayout(owner.activity).setVisibility(View.VISIBLE);
		AndroidActivity.getArtistSongsList(owner.activity).setVisibility(View.VISIBLE);

		// make album songs listview adapter
		AndroidActivity.getArtistSongsList(owner.activity).setAdapter(new AlbumSongAdapter(owner.activity,
				AndroidActivity.getArtistSongs(owner.activity)));

		AndroidActivity.setArtistMode(owner.activity, AndroidActivity.getArtistSongsMode(owner.activity));

		// Records the songs panel (3) in the first of slots 0 to 2 that still holds -1, so
		// {2,-1,-1,-1} becomes {2,3,-1,-1}; with all three taken, slot 3 is overwritten.
		if (AndroidActivity.getPanelOrder(owner.activity)[0] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[0] = 3;
		} else if (AndroidActivity.getPanelOrder(owner.activity)[1] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[1] = 3;
		} else if (AndroidActivity.getPanelOrder(owner.activity)[2] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[2] = 3;
		} else {
			AndroidActivity.getPanelOrder(owner.activity)[3] = 3;
		}

		int songsCount = AndroidActivity.getArtistSongs(owner.activity).size();
		String genre = "";

		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

		try {
			// Genre comes from the first song only. If no song matched, get(0) throws and the
			// catch leaves genre empty.
			metaRetriever.setDataSource((String) ((HashMap) AndroidActivity.getArtistSongs(owner.activity).get(0)).get("songPath"));
			genre = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
			if (Build.VERSION.SDK_INT >= 29) {
				metaRetriever.close();
			}
		} catch (Exception dontcare) {
			dontcare.printStackTrace();
		} finally {
			// Freed on every API level, and after a failure too.
			try {
				metaRetriever.release();
			} catch (Exception dontcare) {
				dontcare.printStackTrace();
			}
		}

		// A null genre, or one containing any digit such as "80s Pop", becomes empty, so the label
		// shows only the year and the separator.
		if (genre == null) {
			genre = "";
		} else {
			// check if genre contains numbers
			if (genre.matches(".*\\d+.*")) {
				genre = "";
			}
		}

		AndroidActivity.getArtistsYearLabel(owner.activity).setText(album.get("albumYear") +
				" . " + genre);
		// Artwork skips both Glide caches, so it is fetched from the URI on every tap; the
		// placeholder shows while it loads.
		Glide.with(owner.activity).load(currentAlbumArtUri).placeholder(R.drawable.adele2).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
				.into(AndroidActivity.getArtistsArt(owner.activity));

		AndroidActivity.callSetListTouchListener(owner.activity, AndroidActivity.getArtistSongsList(owner.activity),
				AndroidActivity.getArtistsContainer(owner.activity).getHeight(),
				songsCount);

		AndroidActivity.callSelectCurrentSong(owner.activity, AndroidActivity.getArtistSongs(owner.activity), AndroidActivity.getArtistSongsList(owner.activity));

	}

}
