/*
 * Base adapter for lists that grow on scroll. Each entry decides its row type: non-null entries
 * become VIEW_ITEM rows built and bound by the subclass hooks, and null entries become a VIEW_PROG
 * spinner row, so callers show loading by putting null into the shared list. The constructor
 * attaches a scroll listener that sets loading and calls OnLoadMoreListener, and the caller must
 * call setLoaded after new data arrives to re-arm it. ItemViewHolder is the base for subclass
 * holders and routes their clicks to the shared MyClickListener.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quanelio.R;

import java.util.List;

/**
 * Base of the lists that page on scroll. Null entries are drawn as a progress row; the others are
 * inflated from itemLayout and bound by the subclass. Scrolling near the end fires OnLoadMoreListener
 * once, and not again until setLoaded is called. Taps on views an ItemViewHolder listens to report to
 * MyClickListener with the row's position.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * Public so that subclasses can hand it to Glide.with.
     */
    public Context mContext;
    private MyClickListener myClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Type codes returned by getItemViewType and tested again in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int itemLayout;
    /**
     * The caller's own list, not a copy; changes the caller makes show after the usual notify
     * calls.
     */
    private List<T> mDataset;
    /**
     * The number of positions from the end at which a load starts; see the check in onScrolled.
     */
    private int visibleThreshold = 2;
    /**
     * Starts false; the scroll listener sets it true, and only setLoaded sets it back.
     */
    private boolean loading;

    public LoadMoreAdapter(List<T> myDataSet, RecyclerView recyclerView, Context context, int itemLayout) {
        mDataset = myDataSet;
        mContext = context;
        this.itemLayout = itemLayout;
        // A layout manager that is not a LinearLayoutManager or a subclass of it gets no scroll
        // listener, so such a list never asks for more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With 20 entries and last visible position 18, 20 <= 18 + 2 holds and a load
                    // starts; at position 17 it does not, since 20 > 19.
                    if (!loading && linearLayoutManager.getItemCount()
                            <= linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so checks stop until setLoaded
                        // is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /** The holder of an inflated itemLayout row. */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(View v);

    /** Shows a non-null entry in the holder made by onCreateItemViewHolder. */
    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item);

    @Override
    public int getItemViewType(int position) {
        // A list of [a, b, null] shows two item rows and then the spinner.
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_ITEM falls through to the spinner row.
        if (viewType == VIEW_ITEM) {
            return onCreateItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progressbar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else {
            // Only non-null entries get here, since null ones were given VIEW_PROG.
            onBindItem(holder, mDataset.get(position));
        }
    }

    /**
     * Call once the new page is in the list; until then no further onLoadMore fires.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * One listener per adapter; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View v) {
            super(v);
        }

        /**
         * Subclass holders choose which views reach this by registering the holder as their click
         * listener.
         */
        @Override
        public void onClick(View v) {
            // ChatFragment's calls list sets no listener: its rows do nothing when tapped.
            if (myClickListener != null)
                myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Static, so it holds no reference to the adapter or its state.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
