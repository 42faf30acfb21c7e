/*
 * Inflates the login_activity layout as this fragment's view, then builds the Resources, Utils and
 * SessionManager helpers from the host activity before calling initView. The lifecycle overrides
 * only pass through to the superclass, and the click and server-response handlers take no action.
 */
package com.quanelio.ui;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CarFragment extends Fragment implements ResponseListner, 
View.OnClickListener{

    View rootView;
    Utils utils;
    Resources res;
    SessionManager smanager;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView nodataView;
    RecyclerView mRecyclerView;
    Button btn_submit;
    protected Handler handler;
    public String userID;
    private TabLayout tabLayout;
    SearchView search;
    private ViewPager mViewPager;
    RelativeLayout rootLyt;
    /**
     * Static, so one popupView, like slide_up below, is shared by every CarFragment and outlives
     * any single instance's view.
     */
    public static LinearLayout popupView;
    public Typeface robotoRegular;
    public Typeface robotoMedium;

    public static Animation slide_up;

    private Integer THRESHOLD = 2;
    /**
     * Starts as an empty list, so it is not null before anything fills it.
     */
    private List<String> list = new ArrayList<String>();

    public CarFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.login_activity, container, false);
        // Returning false leaves each touch unconsumed, so it passes on to the views beneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // getActivity() must be non-null here, so these helpers can only be built once the
        // fragment is attached; all three are ready before initView runs.
        res = getActivity().getResources();
        utils = new Utils(getActivity());
        smanager = new SessionManager(getActivity());
        initView();

        return rootView;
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


    private void startNewAsyncTask() {

    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
    }

    public void initView() {

    }
}
