/*
 * Lists nearby events. newInstance stores the user's coordinates in the arguments, onCreate reads
 * them, and onCreateView builds the views and starts the first request. getEvents posts the
 * coordinates form-encoded through Asyntask1 with this fragment as the listener. serverResponse
 * then parses the reply and either installs a new EventsAdapter with its click listener or shows
 * the empty message. Pull-to-refresh sends the same request again, and list is shared with the
 * click handler, which looks up tapped positions in it.
 */
package com.quanelio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.adapter.EventsAdapter;
import com.quanelio.model.Event;
import com.quanelio.model.FilterApply;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.ui.EventDetailsActivity;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class EventsFragment extends Fragment implements ResponseListner {

    public static Typeface robotoRegular, robotoMedium, robotoBold;
    Context mContext;
    RecyclerView mRecyclerView;
    ArrayList<Event> list;
    SessionManager session;
    EventsAdapter mAdapter;
    Resources res;
    Utils utils;
    TextView toolbarTitle;
    ImageView backButton;
    SwipeRefreshLayout swipeRefreshLayout;
    protected Handler handler;
    TextView nodataView;
    FilterApply fa;
    RelativeLayout toheaderLyt;
    ImageView addNewItem;
    /**
     * Coordinates from the arguments; getEvents treats a 0 in either one as no location.
     */
    double latitude, longitude;

    /**
     * The "ulat" and "ulng" keys must match the ones onCreate reads.
     */
    public static EventsFragment newInstance(double lat, double lng) {
        EventsFragment myFragment = new EventsFragment();

        Bundle bundle = new Bundle();
        bundle.putDouble("ulat", lat);
        bundle.putDouble("ulng", lng);
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for the session, utilities, adapter and intents.
        mContext = getActivity();
        session = new SessionManager(mContext);
        // Missing coordinates default to 0, which getEvents treats as no location.
        latitude = getArguments().getDouble("ulat", 0);
        longitude = getArguments().getDouble("ulng", 0);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        // initViews must run first, because it assigns swipeRefreshLayout and res, which the next
        // steps use.
        initViews(view);

        // SWIPE REFRESH LAYOUT INITIALIZATION
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        setClorSchemaToRefreshContainer();
        // Initial load of the events
        getEvents();

        return view;
    }

    /**
     * Looks up the views, hides the timer header, sets the title and gives the list a vertical
     * linear layout. Both session and the handler are created here as well.
     */
    public void initViews(View view) {
        res = getResources();
        utils = new Utils(mContext);
        session = new SessionManager(mContext);
        handler = new Handler();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        nodataView = (TextView) view.findViewById(R.id.nodata_txtview);
        toheaderLyt = (RelativeLayout) view.findViewById(R.id.header_timmer);
        toheaderLyt.setVisibility(View.GONE);
        backButton = (ImageView) view.findViewById(R.id.button_back);

        toolbarTitle = (TextView) view.findViewById(R.id.txt1);
        toolbarTitle.setText("Events");

        // Fixed size tells RecyclerView that content changes won't resize the list itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    /**
     * The spinner cycles through these four colours while refreshing.
     */
    public void setClorSchemaToRefreshContainer() {
        swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.colorPrimary),
                res.getColor(R.color.colorPrimaryDark),
                res.getColor(R.color.white),
                res.getColor(R.color.colorAccent)
        );
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * getEvents only starts an asynchronous request, so the spinner stops and the adapter refreshes
     * before the new data arrives; the reply later replaces the adapter. mAdapter is only assigned
     * by a non-empty reply, so it is still null until one arrives.
     */
    void refreshItems() {
        // Emptying list before the new request doesn't matter for the next reply, because
        // serverResponse assigns a freshly parsed list.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        createlist();
        onItemsLoadComplete();
        if (mAdapter != null) {
            mAdapter.setLoaded();
        }
    }

    void onItemsLoadComplete() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Both names and values are URL-encoded as UTF-8, so latitude 51.5 and longitude -0.12 give
     * "latitude=51.5&longitude=-0.12". Because both must be non-zero, a point exactly on the
     * equator or the prime meridian counts as missing and only shows the toast. Any exception
     * while building or starting the request is printed and goes no further.
     */
    public void getEvents() {
        try {
            if (latitude != 0 && longitude != 0) {
                String data = URLEncoder.encode("latitude", "UTF-8")
                        + "=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8");
                data += "&" + URLEncoder.encode("longitude", "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(longitude), "UTF-8");
                // The reply reaches serverResponse together with this URL string, which is how
                // serverResponse recognises it.
                Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-app.example/app/api/v1/events", "application/x-www-form-urlencoded", this, true, "POST");
                asyntask.setShow_progress(true);
                asyntask.execute(data);
            } else {
                Toast.makeText(getActivity(), "Your location not find, please try again.", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshing is just a new request; the list is rebuilt when the reply arrives.
     */
    public void createlist() {
        getEvents();
    }

    /**
     * Replies for other URLs are ignored, and the URL match ignores case. Each non-empty reply
     * builds a new adapter, so the click listener has to be attached again every time.
     */
    @Override
    public void serverResponse(String jsonString, String url) throws JSONException, Exception {
        if (url.equalsIgnoreCase("http://www.venue-app.example/app/api/v1/events")) {
            JsonParser jsonParser = new JsonParser();
            list = jsonParser.getevents(jsonString, mContext);

            // A null or empty parse result hides the list and shows the no-events message instead.
            if (list != null && list.size() > 0) {
                nodataView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = new EventsAdapter(list, mRecyclerView, mContext, "vehicles");
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                addAdaptorListener();
            } else {
                nodataView.setVisibility(View.VISIBLE);
                nodataView.setText("There are no events found");
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must only be called once mAdapter is assigned; here that happens right after serverResponse
     * creates it.
     */
    public void addAdaptorListener() {
        mAdapter.setOnItemClickListener(new EventsAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i("Mclicks", " Clicked on Item " + position);
                Intent eventDetailsIntent;
                // These stay null if list is empty when the tap arrives.
                String id = null;
                Event event = null;
                if (list != null && list.size() > 0) {
                    event = list.get(position);
                    id = event.getEventID();
                }
                // The tapped view's id picks the action: the row opens the details screen with the
                // event id and "LIST" as its origin, and the share area opens the share chooser.
                if (v.getId() == R.id.row_item) {
                    eventDetailsIntent = new Intent(mContext, EventDetailsActivity.class);
                    eventDetailsIntent.putExtra("event_id", id);
                    eventDetailsIntent.putExtra("isFrom", "LIST");
                    startActivity(eventDetailsIntent);
                } else if (v.getId() == R.id.share_lyt) {
                    showSocialShareDialog(event);
                }
            }
        });
    }

    /**
     * Shares plain text whose subject is "name @ location" and whose body is a link built from the
     * event id. The flag clears the chosen app's screen when the task is reset, and the chooser
     * lets the user pick the app to share with.
     */
    public void showSocialShareDialog(Event item) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, item.getEventName() + " @ " + item.getEventLocation());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://venue-app.example/events.php?id=" + item.getEventID());

        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }
}
