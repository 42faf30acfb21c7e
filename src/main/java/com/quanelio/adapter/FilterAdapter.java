/*
 * Lists FilterModel entries in a ListView through BaseAdapter. Each getView inflates a fresh
 * filter_details row, labels its checkbox with that item's name and shows the footer.
 * addFilterSubRows then nests one more filter_details row for each item of the whole list inside
 * llSubCommnets. With n items, the list therefore shows n rows, each holding n nested checkboxes.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.model.FilterModel;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    Context context;
    ArrayList<FilterModel> rowItems;

    public FilterAdapter(Context context, ArrayList<FilterModel> items) {
        this.context = context;
        this.rowItems = items;
        // Reading the size here throws NullPointerException if items is null, so a list is
        // required.
        Log.e("cmnts size", "" + rowItems.size());
    }

    /**
     * Builds a new view and holder on every call and does not use convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        View vi = mInflater.inflate(R.layout.filter_details, null);
        ViewHolder holder = new ViewHolder();

        holder.checkBox = (CheckBox) vi.findViewById(R.id.comment);

        holder.llSubCommnets = (LinearLayout) vi
                .findViewById(R.id.llSubCommnets);
        View viewFooter = vi.findViewById(R.id.footer_view);
        viewFooter.setVisibility(View.VISIBLE);
        FilterModel rowItem = (FilterModel) getItem(position);
        holder.checkBox.setText(rowItem.getFilterName());
        // Passes the whole list rather than this row's item, so every row lists all filter names
        // beneath its own.
        addFilterSubRows(rowItems, holder);
        return vi;
    }

    /**
     * A null or empty list adds nothing; three items add three nested rows, labelled in list
     * order.
     */
    public void addFilterSubRows(ArrayList<FilterModel> rowItems, ViewHolder holder) {

        if (rowItems != null && rowItems.size() > 0) {
            for (int k = 0; k < rowItems.size(); k++) {
                View subChildView = LayoutInflater.from(context).inflate(
                        R.layout.filter_details, null);
                CheckBox subCheckBox = (CheckBox) subChildView
                        .findViewById(R.id.comment);
                subCheckBox.setText(rowItems.get(k).getFilterName());
                holder.llSubCommnets.addView(subChildView);
            }
        }
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so with equal items the later ones get the
        // first one's index as their id; otherwise the id equals the position.
        return rowItems.indexOf(getItem(position));
    }

    /**
     * Groups the checkbox and nested-row container found in one inflated row.
     */
    private class ViewHolder {
        TextView name, message, time, profileName, txtLike, txtReply,shortName;
        CheckBox checkBox;
        LinearLayout llSubCommnets;
    }


}
