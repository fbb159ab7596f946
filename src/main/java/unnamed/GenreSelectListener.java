/*
 * On a tap in the genres list, this closes any open genre search and records the tapped genre's id
 * from the activity's genre id list. It then applies the saved genre sort again and checks the
 * tapped row. The position indexes both the id list and the list view, so the two must stay in the
 * same order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanrodex.reeqplayer.AndroidActivity;

class GenreSelectListener implements AdapterView.OnItemClickListener {

	private ActivityLayoutSetup owner;

	GenreSelectListener(ActivityLayoutSetup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View v,
	                        final int position, final long id) {

		// An open genre search is closed through its button's own listener, so the search state
		// is reset before sorting.
		if (AndroidActivity.getGenresCancel(owner.activity).getVisibility() == View.VISIBLE) {
			AndroidActivity.getGenresCancel(owner.activity).callOnClick();
		}

		// select the tapped genre
		AndroidActivity.setSelectedGenreId(owner.activity, (String) AndroidActivity.getGenreIds(owner.activity).get(position));
		// The sort applied is the int stored under curSort4 (default 0), not the tapped position.
		AndroidActivity.callApplyGenreSort(owner.activity, AndroidActivity.getPrefs(owner.activity).getInt("curSort4", 0));
		// check the tapped genre row
		AndroidActivity.getGenresList(owner.activity).setItemChecked(position, true);
	}
}
