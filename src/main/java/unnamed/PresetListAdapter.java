/*
 * Backs the preset list view with a list of names, one row per entry, each position doubling as
 * its id. Rows are inflated only when no recycled view is given; a holder tagged on each row keeps
 * its text view. Every row is drawn dimmed to half opacity while the static preset list is
 * disabled, so rows follow that flag each time they are redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrodex.reeqplayer.EQ;
import com.lanrodex.reeqplayer.R;

import java.util.List;

public class PresetListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List list;
	private ItemViewHolder holder;

	// collect passed data and initialize everything
    public PresetListAdapter(Context context, List list) {
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
    
	@Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public View getView(int position, View cv, ViewGroup pv) {
		// A null view means nothing to recycle, so a row is inflated and its holder attached.
		if (cv == null) {
			cv = inflater.inflate(R.layout.eqlv, pv, false);
		
			holder = new ItemViewHolder();
	        holder.text = (TextView) cv.findViewById(R.id.lvEQtxt);		
	        cv.setTag(holder);
		}
		else {
			holder = (ItemViewHolder) cv.getTag();
		}
	
		try {
			if (position < list.size()) {
	        	
				// set item text
				holder.text.setText((CharSequence) list.get(position));

				// The dimming reads the static list's enabled state, not this adapter's.
				if (EQ.presetList.isEnabled()) {
                    holder.text.setAlpha(1);
                }
				else {
                    holder.text.setAlpha((float) 0.5);
                }

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        return cv;
    }
}
