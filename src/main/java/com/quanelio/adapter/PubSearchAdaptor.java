/*
 * Shows pubs in a RecyclerView by name and place, and lets a caller narrow the shown rows to names
 * that start with a typed prefix. The constructor fills filteredList with every pub. Each filter
 * call clears filteredList and refills it in place from mValues, and publishResults then tells the
 * adapter to redraw. Binding and counting read only filteredList, so mValues stays the full source
 * for the next pass.
 */
package com.quanelio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.model.Pub;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of pubs that also offers a name filter. Rows are bound from filteredList, and
 * the item count comes from filteredList.
 */
public class PubSearchAdaptor extends RecyclerView.Adapter<PubSearchAdaptor.ViewHolder> implements Filterable {

    /**
     * Full source list, kept as the constructor received it; filtering reads it but never changes
     * it.
     */
    private List<Pub> mValues;

    /**
     * Rows currently shown; each filtering pass refills this same list object, so results.values
     * always points at it.
     */
    private List<Pub> filteredList = new ArrayList<>();

    private CustomFilter mFilter;



    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView mNameView;
        public TextView location;
        public Pub mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = (TextView) view.findViewById(R.id.titleTextView);
            location = (TextView) view.findViewById(R.id.description);
        }
    }

    /**
     * Copying every item into filteredList makes the adapter show everything before any filter has
     * run.
     */
    public PubSearchAdaptor(List<Pub> items) {
        mValues = items;
        filteredList.addAll(mValues);
        mFilter = new CustomFilter(PubSearchAdaptor.this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pub_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound Pub is kept on the holder so code holding the row can reach its item.
        holder.mItem = filteredList.get(position);
        holder.mNameView.setText(String.valueOf(filteredList.get(position).getName()));
        holder.location.setText(String.valueOf(filteredList.get(position).getPlace()));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class CustomFilter extends android.widget.Filter {
        private PubSearchAdaptor mAdapter;

        private CustomFilter(PubSearchAdaptor mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        /**
         * The pattern is lowercased and trimmed, but names are only lowercased; for example "  Th
         * " becomes "th" and keeps "Theatre Bar" but drops "Old Theatre". A constraint of only
         * spaces is not empty, yet it trims to "", and every name starts with "", so all pubs are
         * kept.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // The constraint must be non-null, since its length is read before anything else.
            if (constraint.length() == 0) {
                filteredList.addAll(mValues);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final Pub pub : mValues) {
                    if (pub.getName().toLowerCase().startsWith(filterPattern)) {
                        filteredList.add(pub);
                    }
                }
            }
            System.out.println("Count Number " + filteredList.size());
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        /**
         * filteredList already holds the new rows, so only a redraw is needed here.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<Pub>) results.values).size());
            mAdapter.notifyDataSetChanged();
        }
    }
}
