/*
 * Shows a paged list of Event items in a RecyclerView and draws null entries as an indeterminate
 * progress row. If the list uses a LinearLayoutManager, the constructor adds a scroll listener. It
 * calls OnLoadMoreListener once the last visible position comes within two rows of the end, then
 * sets loading so it does not fire again until the caller calls setLoaded. Binding fills each
 * row's name, location and distance and loads its cover image with Glide. Taps are forwarded with
 * the holder's position to a MyClickListener kept in a static field, so every instance shares it.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanelio.R;
import com.quanelio.model.Event;
import com.quanelio.util.Utils;

import java.util.List;

/**
 * Elements are cast to Event when bound, so every non-null element must be an Event or
 * onBindViewHolder throws ClassCastException.
 */
public class EventsAdapter<T> extends RecyclerView.Adapter {
    Resources res;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    public Utils utils;
    public Context mContext;

    /**
     * Static, so each new adapter overwrites the value for all instances.
     */
    public static String type;
    public static Typeface robotoBold, robotoMedium,robotoRegular;
    /**
     * Static and read by the static holder class, so the last setOnItemClickListener call on any
     * instance wins. It must be set before a tap, or onClick throws NullPointerException.
     */
    private static MyClickListener myClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<T> mDataset;
    /**
     * With 20 items, a last visible position of 18 gives 20 <= 18 + 2 and triggers a load, while
     * position 17 gives 20 <= 19 and does not.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true after a load-more trigger and cleared only by setLoaded, which keeps scroll events
     * from firing repeated loads while one page is fetched.
     */
    private boolean loading;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Only a LinearLayoutManager gets the scroll listener, because findLastVisibleItemPosition
     * comes from that class; with any other manager, load-more never fires.
     */
    public EventsAdapter(List<T> myDataSet, RecyclerView recyclerView, Context context, final String type) {
        mDataset = myDataSet;
        mContext = context;
        utils = new Utils(mContext);
        res = mContext.getResources();
        EventsAdapter.type = type;
        imageLoader = utils.getImageLoader(mContext);
        options = utils.getImageOptions();
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // This count includes any null progress row already in the list.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();

                                }
                                // Set even when no listener is registered, so a listener added
                                // later fires only after setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Null entries become progress rows and all others become event rows.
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
                    .inflate(R.layout.search_item, parent, false);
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
            // Distance is shown as whatever getEventDistance returns followed by " Km", so a value
            // of 3 reads "3 Km".
            final Event listItem = (Event) (mDataset.get(position));
            ((TextViewHolder) holder).title.setText(listItem.getEventName());
            ((TextViewHolder) holder).place.setText(listItem.getEventLocation());
            ((TextViewHolder) holder).distance.setText(listItem.getEventDistance()+" Km");

            // Surrounding whitespace is trimmed before loading; a null getEventimage makes
            // toString throw NullPointerException.
            String imageUrl = listItem.getEventimage().toString().trim();
            // Glide shows imgplaceholder until the image arrives, then cross-fades to it,
            // center-cropped into the cover view, using the application context held by
            // FacebookSdk.
            Glide.with(FacebookSdk
                        .getApplicationContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.imgplaceholder)
                        .crossFade()
                        .centerCrop().into(((TextViewHolder) holder).image);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after a requested page has been added to the list, to arm the scroll trigger again.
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
     * Writes the static field, so it replaces the listener for every instance.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Finds the search_item views by id, hides lyt4 and sets the navigation icon. It registers the
     * same handler on the root, row_item and share_lyt, so the listener must tell those apart by
     * the View it receives.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView title, description,place, distance;
        public ImageView image;
        ImageView placeimg,distanceimg;
        public LinearLayout itemRow,lyt4,share_lyt;
        private EventsAdapter parent;

        public TextViewHolder(View v, EventsAdapter parent) {
            super(v);
            image = (ImageView) v.findViewById(R.id.coverImageView);
            title = (TextView) v.findViewById(R.id.titleTextView);
            place = (TextView) v.findViewById(R.id.pub_place);
            distance = (TextView) v.findViewById(R.id.pub_distance);
            itemRow = (LinearLayout) v.findViewById(R.id.row_item);
            placeimg = (ImageView) v.findViewById(R.id.place_img);
            distanceimg = (ImageView) v.findViewById(R.id.distance_img);
            distanceimg.setImageResource(R.drawable.navigation);
            lyt4 = (LinearLayout) v.findViewById(R.id.lyt4);
            lyt4.setVisibility(View.GONE);
            share_lyt=(LinearLayout) v.findViewById(R.id.share_lyt);
            v.setOnClickListener(this);
            itemRow.setOnClickListener(this);
            share_lyt.setOnClickListener(this);
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // getPosition is read when the tap happens rather than captured at bind, and is passed
            // with the tapped view, whether root, row_item or share_lyt.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Called from the scroll callback once per trigger, until setLoaded clears the loading flag.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
