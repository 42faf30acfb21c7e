package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.model.Pub;

import java.util.List;

/**
 * Adapter for the home screen's pubs. Null entries are drawn as a progress row. Taps on the row,
 * share_lyt and pub_fav_lyt report to MyClickListener with the row's position.
 */
public class PubListAdapter extends LoadMoreAdapter<Pub> {

    public PubListAdapter(List<Pub> myDataSet, RecyclerView recyclerView, Context context, String type) {
        super(myDataSet, recyclerView, context, R.layout.pub_list_item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Pub listItem) {
        TextViewHolder h = (TextViewHolder) holder;
        h.title.setText(listItem.getName());
        h.place.setText(listItem.getPlace());
        h.distance.setText(listItem.getDistance());
        // Rows without a love_status (no user logged in) still offer the love action.
        h.favMsg.setText(listItem.getPubFavMsg() != null ? listItem.getPubFavMsg() : "Love It");
        Glide.with(mContext)
                .load(listItem.getImgUrl())
                .placeholder(R.drawable.imgplaceholder)
                .centerCrop().into(h.image);
    }

    class TextViewHolder extends ItemViewHolder {
        TextView title, place, distance, favMsg;
        ImageView image;

        public TextViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.coverImageView);
            title = (TextView) v.findViewById(R.id.titleTextView);
            place = (TextView) v.findViewById(R.id.pub_place);
            distance = (TextView) v.findViewById(R.id.pub_distance);
            favMsg = (TextView) v.findViewById(R.id.pub_fav_msg);
            v.findViewById(R.id.row_item).setOnClickListener(this);
            v.findViewById(R.id.share_lyt).setOnClickListener(this);
            v.findViewById(R.id.pub_fav_lyt).setOnClickListener(this);
        }
    }
}
