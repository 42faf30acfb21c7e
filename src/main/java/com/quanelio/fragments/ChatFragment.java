/*
 * Builds the chat tab: it inflates calls_fragment, turns off pull-to-refresh, and fills the
 * RecyclerView with a CallsListAdapter over JsonParser.getCallsList().
 */
package com.quanelio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.R;
import com.quanelio.adapter.CallsListAdapter;
import com.quanelio.servicecall.JsonParser;

/**
 * The bottom bar's chat tab: the calls list that CallFragment shows.
 */
public class ChatFragment extends Fragment {

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calls_fragment, container, false);
        ((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Set before the adapter so that the adapter's constructor finds a LinearLayoutManager and
        // attaches its scroll listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // If building the list throws, the error is printed and the view is returned without an
        // adapter, leaving the tab empty.
        try {
            recyclerView.setAdapter(new CallsListAdapter(JsonParser.getCallsList(), recyclerView, getActivity(), "vehicles"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
