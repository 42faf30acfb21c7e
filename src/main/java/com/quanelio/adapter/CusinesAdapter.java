/*
 * Shows a list of FilterModel entries as checkable rows in a RecyclerView, and draws any null
 * entry as a progress row instead. getItemViewType picks the row kind by checking for null, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the checkbox from the
 * model and installs a click handler on the whole row. A tap flips the checkbox, reports it to the
 * OnItemCheckListener given at construction, and then writes the new state into the shared model
 * objects, so getCusinesList shows the user's choices.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanelio.R;
import com.quanelio.model.FilterModel;
import com.quanelio.util.Utils;

import java.util.List;

public class CusinesAdapter<T> extends RecyclerView.Adapter {
    ImageLoader imageLoader;
    DisplayImageOptions options;
    public Utils utils;
    public Context mContext;
    public OnItemCheckListener onItemCheckListener;
    /**
     * Called once per row tap: onItemCheck when the box has just become checked, onItemUncheck
     * when it has just become unchecked, in both cases before the model's selected flag is
     * updated.
     */
    public interface OnItemCheckListener {
        void onItemCheck(FilterModel item);
        void onItemUncheck(FilterModel item);
    }
    public static String type;
    public static Typeface robotoBold, robotoMedium, robotoRegular;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * VIEW_ITEM and VIEW_PROG are the codes getItemViewType returns and onCreateViewHolder
     * switches on.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Held by reference rather than copied, so the caller's list, getCusinesList and the click
     * handlers all see the same FilterModel objects.
     */
    private List<FilterModel> mDataset;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private CoordinatorLayout coordinatorLayout;


    /**
     * The listener must not be null, because the row click handler calls it without a check.
     */
    public CusinesAdapter(List<FilterModel> myDataSet, RecyclerView recyclerView, Context context,
                                  OnItemCheckListener onItemCheckListener) {
        mDataset = myDataSet;
        mContext = context;
        utils = new Utils(mContext);
        this.onItemCheckListener = onItemCheckListener;

    }

    /**
     * A list such as [a, null] gives types 1 then 0, so the null slot becomes a progress row.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_details, parent, false);
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            vh = new TextViewHolder(v,this);
        } else if (viewType == VIEW_PROG) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        } else vh = null;

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextViewHolder) {
            // Holders are reused across positions, so the label, checked state and tag are set
            // from this position's model on every bind, not kept from an earlier one.
            final FilterModel listItem = mDataset.get(position);
            ((TextViewHolder) holder).checkBox.setText(listItem.getFilterName());
            ((TextViewHolder) holder).checkBox.setChecked(mDataset.get(position).isSelected());
            ((TextViewHolder) holder).checkBox.setTag(mDataset.get(position));
        }
        // The click handler is set again on each bind, so it captures this position and model
        // rather than those of the item the holder was first bound to. A progress row has none.
        if (!(holder instanceof TextViewHolder)) {
            return;
        }
        final FilterModel listItem = mDataset.get(position);
        ((TextViewHolder) holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextViewHolder) holder).checkBox.setChecked(!((TextViewHolder) holder).checkBox.isChecked());
                // The box was flipped just above, so this test reads the new state: a row that was
                // unchecked takes this branch and reports onItemCheck.
                if (((TextViewHolder) holder).checkBox.isChecked()){
                    onItemCheckListener.onItemCheck(listItem);
                    boolean cstatus = ((TextViewHolder) holder).checkBox.isChecked();
                    // Both writes set the same flag while the list is unchanged since this bind,
                    // because listItem was read from mDataset at this position.
                    listItem.setSelected(cstatus);
                    mDataset.get(position).setSelected(cstatus);
                } else{
                    onItemCheckListener.onItemUncheck(listItem);
                    boolean cstatus = ((TextViewHolder) holder).checkBox.isChecked();
                    listItem.setSelected(cstatus);
                    mDataset.get(position).setSelected(cstatus);
                }

            }
        });
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Null progress entries count as rows, so they are included in the total.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The checkbox is found by the comment id in filter_details and made non-clickable, so a tap
     * reaches itemView, where the adapter's handler toggles it.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder  {

        public TextView title;
        CheckBox checkBox;
        private CusinesAdapter parent;

        public TextViewHolder(View v, CusinesAdapter parent) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.comment);
            checkBox.setClickable(false);
            this.parent = parent;
        }

        /**
         * Targets the whole row view, and each bind replaces the listener set by the previous one.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }

    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Returns the live list passed to the constructor, with selected flags as the taps have left
     * them.
     */
    public List<FilterModel> getCusinesList() {

        return mDataset;
    }
}
