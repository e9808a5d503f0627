/*
 * Fills a grid with text rows from two parallel lists: names gives each row's text and icons gives
 * the left drawable id at the same position. A row with no icon, because its entry is 0 or the
 * icons list is shorter, is drawn small and grey and cannot be selected.
 */
package com.ralrirex.mobile.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

/** Customer service rows: an icon with its name; icon 0 is a plain text row (the contact line). */
public class ServiceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;
    private final List<Integer> icons;
    /**
     * Ten density-independent pixels in px (20 at density 2.0), used for the row padding and for
     * the gap between icon and text.
     */
    private final int padding;

    public ServiceListAdapter(Context context, List<String> names, List<Integer> icons, GridView gridView) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        // Row padding follows the grid's screen density.
        this.padding = (int) (10 * gridView.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return icon(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old look, so every property below is set again on each call.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int icon = icon(position);
        row.setText(names.get(position));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        row.setTextSize(icon == 0 ? 12 : 16);
        row.setTextColor(icon == 0 ? Color.GRAY : Color.DKGRAY);
        return row;
    }

    private int icon(int position) {
        // Positions past the end of icons count as 0; with three names and two icons, the third
        // row is a plain text row.
        return position < icons.size() ? icons.get(position) : 0;
    }
}
