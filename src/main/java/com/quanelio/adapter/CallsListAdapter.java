package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.model.Call;

import java.util.List;

/**
 * Adapter for the calls list: number and date. Null entries are drawn as a progress row.
 * A tap on the row reports to MyClickListener with the row's position.
 */
public class CallsListAdapter extends LoadMoreAdapter<Call> {

    public CallsListAdapter(List<Call> myDataSet, RecyclerView recyclerView, Context context, String type) {
        super(myDataSet, recyclerView, context, R.layout.list_row);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Call listItem) {
        TextViewHolder h = (TextViewHolder) holder;
        h.title.setText(listItem.getName());
        h.date.setText(listItem.getDate());
    }

    class TextViewHolder extends ItemViewHolder {
        TextView title, date;

        public TextViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.titleTextView);
            date = (TextView) v.findViewById(R.id.row_text1);
            v.setOnClickListener(this);
        }
    }
}
