package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Article;

import java.util.List;

/**
 * Adapter for the articles list: image, title and date. Null entries are drawn as a progress row.
 * A tap on the row reports to MyClickListener with the row's position.
 */
public class ArticlesAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private static MyClickListener myClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<Article> mDataset;
    private int visibleThreshold = 2;
    private boolean loading;

    public ArticlesAdapter(List<Article> myDataSet, RecyclerView recyclerView, Context context, String type) {
        mDataset = myDataSet;
        mContext = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!loading && linearLayoutManager.getItemCount()
                            <= linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row, parent, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progressbar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {
            Article listItem = mDataset.get(position);
            TextViewHolder h = (TextViewHolder) holder;
            h.title.setText(listItem.getTitle());
            h.date.setText(listItem.getDate());
            Glide.with(mContext)
                    .load(listItem.getImgUrl())
                    .placeholder(R.drawable.imgplaceholder)
                    .centerCrop().into(h.image);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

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

    public void setOnItemClickListener(MyClickListener myClickListener) {
        ArticlesAdapter.myClickListener = myClickListener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, date;
        ImageView image;

        public TextViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.coverImageView);
            image.setVisibility(View.VISIBLE);
            title = (TextView) v.findViewById(R.id.titleTextView);
            date = (TextView) v.findViewById(R.id.row_text1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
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

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
