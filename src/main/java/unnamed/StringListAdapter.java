/*
 * Builds one list row per item from the dialog_list_item layout and puts the item's text in its
 * text1 view. The adapter keeps the list object the caller passed in, so getCount, getItem and
 * getView always read that list's current contents. A recycled row reuses the TextViewHolder
 * stored in its tag, so text1 is looked up only once per row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrodex.reeqplayer.R;

import java.util.ArrayList;

/**
 * One text row per item; the items must be text (genre names, folder paths).
 */
public class StringListAdapter extends BaseAdapter {

    /**
     * Shared by every getView call and overwritten on each one, so it points at the current row
     * only during that call.
     */
    private TextViewHolder holder;
    private ArrayList items;
    private LayoutInflater inflater;

    public StringListAdapter(Context context, ArrayList itemsList) {
        this.items = itemsList;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the list position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates once per new row and caches the text view in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_list_item, parent, false);
            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        // A position past the end leaves the row unchanged, so a recycled row would keep its
        // previous text.
        if (position < items.size()) {
            // An item that is not a CharSequence throws ClassCastException here.
            holder.textView.setText((CharSequence) items.get(position));
        }

        return convertView;
    }
}
