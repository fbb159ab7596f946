/*
 * Responds to a tap on an artist in the artists grid by querying that artist's albums and showing
 * them in place of the grid. The tapped row supplies the name, which is stored as the selected
 * artist and shown in the label, and the artist ID used in the albums content URI. Each album,
 * taken once per name, becomes a map appended to the shared artist album list. That list backs the
 * album adapter and is later read by position when an album is tapped. Finally the albums panel is
 * recorded in the panel order.
 */
package unnamed;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

import java.util.ArrayList;
import java.util.HashMap;

class ArtistSelectListener implements AdapterView.OnItemClickListener {

	private ActivityLayoutSetup owner;

	ArtistSelectListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
	                        final int position, final long id) {
		String artist = (String) ((HashMap) AndroidActivity.getArtistsList(owner.activity).get(position)).get("artistArtist");
		AndroidActivity.setSelectedArtistName(owner.activity, artist);

		if (AndroidActivity.getSelectedArtist(owner.activity) != null) {
			AndroidActivity.getArtistsArtistLabel(owner.activity).setText(AndroidActivity.getSelectedArtist(owner.activity));
		}

		// An open search field is closed, together with the keyboard and its cancel button, before
		// the view changes.
		if (AndroidActivity.getArtistSearch(owner.activity).getVisibility() == View.VISIBLE) {
			AndroidActivity.hideKeyboard(owner.activity);
			AndroidActivity.getArtistSearch(owner.activity).setVisibility(View.GONE);
			AndroidActivity.getArtistsCancel(owner.activity).setVisibility(View.GONE);
		}

		// get albums
		String albumIDColumn = Build.VERSION.SDK_INT >= 29 ? MediaStore.Audio.Albums.ALBUM_ID : MediaStore.Audio.Artists.Albums._ID;

		String[] artistAlbumProjection = {
				MediaStore.Audio.Albums.ARTIST,
				albumIDColumn,
				MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST,
				MediaStore.Audio.Artists.Albums.LAST_YEAR,
				MediaStore.Audio.Artists.Albums.ALBUM};

		Cursor artistAlbums = null;
		try {
			// Rows come sorted by LAST_YEAR in ascending order. A failing query is logged and
			// leaves the cursor null, so no albums are added.
			artistAlbums = owner.activity.getContentResolver().query(
					MediaStore.Audio.Artists.Albums
							.getContentUri("external", (Long) ((HashMap) AndroidActivity.getArtistsList(owner.activity).get(position)).get("artistID")),
					artistAlbumProjection,
					null,
					null,
					MediaStore.Audio.Artists.Albums.LAST_YEAR);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (artistAlbums != null) {
			ArrayList<String> artistAlbumSet = new ArrayList<>();

			while (artistAlbums.moveToNext()) {
				HashMap<String, Object> temp = new HashMap<>();
				long albumID = artistAlbums.getLong(artistAlbums.getColumnIndex(albumIDColumn));

				String album = artistAlbums.getString(
						artistAlbums.getColumnIndex(MediaStore.Audio.Albums.ALBUM));

				String tempArtist = artistAlbums.getString(
						artistAlbums.getColumnIndex(MediaStore.Audio.Albums.ARTIST));

				int maxYear = artistAlbums.getInt(
						artistAlbums.getColumnIndex(MediaStore.Audio.Artists.Albums.LAST_YEAR));

				int numTracks = artistAlbums.getInt(
						artistAlbums.getColumnIndex(MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS_FOR_ARTIST));

				String maxYear2 = "" + maxYear;

				// A last year of 0 is stored as empty text.
				if (maxYear == 0) {
					maxYear2 = "";
				}

				// Albums are deduplicated by name, keeping the first row. With this sort order,
				// that is the row with the lowest last year.
				if (!artistAlbumSet.contains(album)) {
					artistAlbumSet.add(album);
					temp.put("albumID", albumID);
					temp.put("albumAlbum", album);
					temp.put("albumArtist", tempArtist);
					temp.put("albumYear", maxYear2);
					temp.put("albumTracks", numTracks);
					AndroidActivity.getArtistAlbumList(owner.activity).add(temp);
				}
			}
			artistAlbums.close();
		}

		// show artist albums listview
		AndroidActivity.getArtistsGrid(owner.activity).setVisibility(View.GONE);
		AndroidActivity.getArtistAlbumsView(owner.activity).setVisibility(View.VISIBLE);

		// make listview adapter
		AndroidActivity.getArtistAlbumsView(owner.activity).setAdapter(new ArtistAlbumAdapter(owner.activity,
				AndroidActivity.getArtistAlbumList(owner.activity)));

		AndroidActivity.callSetGridTouchListener(owner.activity, AndroidActivity.getArtistAlbumsView(owner.activity),
				AndroidActivity.getArtistsContainer(owner.activity).getHeight(),
				AndroidActivity.getArtistAlbumList(owner.activity).size());

		AndroidActivity.setArtistMode(owner.activity, AndroidActivity.getArtistAlbumsMode(owner.activity));

		// Records the albums panel (2) in the first free slot among 0 to 2, or else in slot 3, the
		// same way AlbumSelectListener records 3.
		if (AndroidActivity.getPanelOrder(owner.activity)[0] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[0] = 2;
		} else if (AndroidActivity.getPanelOrder(owner.activity)[1] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[1] = 2;
		} else if (AndroidActivity.getPanelOrder(owner.activity)[2] == -1) {
			AndroidActivity.getPanelOrder(owner.activity)[2] = 2;
		} else {
			AndroidActivity.getPanelOrder(owner.activity)[3] = 2;
		}

	}

}
