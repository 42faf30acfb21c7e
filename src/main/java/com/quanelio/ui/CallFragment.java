/*
 * Shows a list of calls in a RecyclerView that can be pulled to refresh, and switches to a "There
 * are no calls" text when there is nothing to show. onCreateView inflates the layout and lets
 * initViews bind the views and helpers. It then wires the refresh listener and spinner colours and
 * loads data once through getData, which reads JsonParser.getCallsList and, when it has items,
 * builds a new CallsListAdapter over them. A pull to refresh runs refreshItems, createlist and
 * getData, then onItemsLoadComplete, which notifies the adapter and stops the spinner.
 */
package com.quanelio.ui;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.CallsListAdapter;
import com.quanelio.model.Call;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CallFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CallFragment extends Fragment implements ResponseListner,
        View.OnClickListener{

    ArrayList<Call> list = null;
    protected Handler handler;
    CallsListAdapter mAdapter;
    public static Typeface robotoMedium;
    public static Typeface robotoBold;
    public static Typeface robotoRegular;
    View rootView;
    Utils utils;
    Resources res;
    SessionManager smanager;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView nodataView;
    RecyclerView mRecyclerView;
    FloatingActionButton btnFab;
    public String userID;
    private TabLayout tabLayout;
    SearchView search;
    private Integer THRESHOLD = 2;
    public static CallFragment newInstance() {
        return new CallFragment();
    }

    public CallFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.calls_fragment, container, false);
        // Returning false leaves each touch unconsumed, so it still reaches the views below and
        // any other handler.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // Must run before the steps below, because swipeRefreshLayout, res, mRecyclerView and
        // nodataView are only assigned there; using them earlier would throw a
        // NullPointerException.
        initViews();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();

            }
        });
        setClorSchemaToRefreshContainer();

        getData();
        return rootView;
    }

    void refreshItems() {
        // A null list is skipped. Otherwise the current list is emptied before getData replaces
        // the field with a fresh result.
        if(list != null && list.size() > 0) {
            list.clear();
        }

        createlist();
        onItemsLoadComplete();

        if (mAdapter != null) {
            mAdapter.setLoaded();
        }
    }

    /**
     * setRefreshing(false) runs even when no adapter exists, so the spinner also stops after a
     * load that found no calls.
     */
    void onItemsLoadComplete() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    public void createlist(){

        getData();
    }

    public void setClorSchemaToRefreshContainer() {
        // Reads colours through res, so initViews must have set it first; the spinner cycles
        // through these four colours while refreshing.
        swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.colorPrimary),
                res.getColor(R.color.colorPrimaryDark), res.getColor(R.color.white),
                res.getColor(R.color.colorAccent));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * Any exception from the parser or the view calls is caught and printed, leaving the screen as
     * it was. With 5 calls the recycler is shown with a new adapter; with 0 calls or a null list
     * the recycler is hidden and the message is shown.
     */
    public void getData() {
        try {
            list =  JsonParser.getCallsList();
            if(list != null && list.size()>0){
                nodataView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is made on every load, so mAdapter and the recycler always refer
                // to the newest list. addAdaptorListener needs mAdapter to be non-null, which
                // holds in this branch.
                mAdapter = new CallsListAdapter(list,
                        mRecyclerView, getActivity(),"vehicles");
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                addAdaptorListener();}else{
                nodataView.setText("There are no calls");
                nodataView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        if (response != null) {
            if (path.equalsIgnoreCase("http://www.venue-app.example/app/api/vehicles/get")) {
            }
        }
    }

    public void addAdaptorListener(){
        mAdapter.setOnItemClickListener(new CallsListAdapter
                .MyClickListener() {

            @Override
            public void onItemClick(int position, View v) {
            }
        });
    }

    /**
     * Adds a loading row while more items are fetched: a null entry is appended and announced.
     * Then 2000 ms later the handler removes it and marks the adapter loaded again. list, mAdapter
     * and handler must all be set before this listener fires.
     */
    public void  addLoadMoreListener(){
        mAdapter.setOnLoadMoreListener(new CallsListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // temporary null entry at the end of the list while loading
                list.add(null);
                mAdapter.notifyItemInserted(list.size() - 1);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // drop the temporary entry again
                        list.remove(list.size() - 1);
                        // With 10 real items the null sits at index 10; after the removal the size
                        // is 10 again, so notifyItemRemoved(10) names the index the null had.
                        mAdapter.notifyItemRemoved(list.size());
                        mAdapter.setLoaded();
                    }
                }, 2000);
                System.out.println("load");
            }
        });
    }

    public void initViews(){
        utils = new Utils(getActivity());
        handler = new Handler();
        res = getActivity().getResources();
        smanager = new SessionManager(getActivity());
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        nodataView = (TextView) rootView.findViewById(R.id.nodata_txtview);
        nodataView.setTypeface(robotoMedium);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
