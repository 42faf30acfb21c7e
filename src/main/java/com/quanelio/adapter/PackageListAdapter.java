package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.model.Packages;

import java.util.List;

/**
 * Adapter for an event's packages: name, price and persons allowed. Null entries are drawn as a progress row.
 * A tap on the row reports to MyClickListener with the row's position.
 */
public class PackageListAdapter extends LoadMoreAdapter<Packages> {

    public PackageListAdapter(List<Packages> myDataSet, RecyclerView recyclerView, Context context, String type) {
        super(myDataSet, recyclerView, context, R.layout.list_row);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(View v) {
        return new TextViewHolder(v);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Packages listItem) {
        TextViewHolder h = (TextViewHolder) holder;
        h.title.setText(listItem.getPackageName());
        h.price.setText(listItem.getCurrency() + " " + listItem.getDicsountFees());
        h.persons.setText("Max " + listItem.getPersonsAllowed() + " People");
    }

    class TextViewHolder extends ItemViewHolder {
        TextView title, price, persons;

        public TextViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.titleTextView);
            price = (TextView) v.findViewById(R.id.row_text1);
            persons = (TextView) v.findViewById(R.id.row_text2);
            v.setOnClickListener(this);
        }
    }
}
