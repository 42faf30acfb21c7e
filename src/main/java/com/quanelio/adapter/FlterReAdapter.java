package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanelio.model.FilterModel;

import java.util.List;

/**
 * The establishment-type filters: check-box rows of CusinesAdapter, whose OnItemCheckListener it
 * inherits.
 */
public class FlterReAdapter extends CusinesAdapter<FilterModel> {
    private MyClickListener myClickListener;

    public FlterReAdapter(List<FilterModel> myDataSet, RecyclerView recyclerView, Context context,
                          OnItemCheckListener onItemCheckListener) {
        super(myDataSet, recyclerView, context, onItemCheckListener);
    }

    /**
     * Returns the live list, including the selected flags changed by clicks.
     */
    public List<FilterModel> getEstList() {
        return getCusinesList();
    }

    /**
     * Only stored: taps on a row go to the OnItemCheckListener.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
