/*
 * Shows facility filter options through CusinesAdapter, adding only a getter named for this
 * screen.
 */
package com.quanelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quanelio.model.FilterModel;

import java.util.List;

/**
 * The "more filters" (facilities): check-box rows of CusinesAdapter, whose OnItemCheckListener it
 * inherits.
 */
public class MoreFilterAdapter extends CusinesAdapter<FilterModel> {

    public MoreFilterAdapter(List<FilterModel> myDataSet, RecyclerView recyclerView, Context context,
                             OnItemCheckListener onItemCheckListener) {
        super(myDataSet, recyclerView, context, onItemCheckListener);
    }

    /**
     * Delegates to the inherited getCusinesList, so both getters give the same list.
     */
    public List<FilterModel> getMoreList() {
        return getCusinesList();
    }
}
