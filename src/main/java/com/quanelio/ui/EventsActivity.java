/*
 * Shows the logged-in user's events in a swipe-to-refresh list. onCreate sets up the views and the
 * refresh listener, then getEvents sends a GET whose path carries the session's login user ID,
 * with this activity as the ResponseListner. serverResponse parses the reply into the list field,
 * builds a new EventsAdapter over it, and shows either the list or the empty-state text. A pull to
 * refresh clears the list and calls getEvents again through createlist. Tapping a row opens
 * EventDetailsActivity with that event's ID.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.quanelio.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;

public class EventsActivity extends AppCompatActivity implements View.OnClickListener,
		ResponseListner {

	Resources res;
	ImageView backButton;
	ImageView addNewItem;
	TextView toolbarTitle, nodataView;
	Context mContext;
	public static Typeface robotoRegular, robotoBold, robotoMedium;
	Utils utils;
	/**
	 * Holds the parsed events. serverResponse replaces it as a whole, and the click and load-more
	 * listeners read it, indexing it directly with adapter positions.
	 */
	ArrayList<Event> list;
	RecyclerView mRecyclerView;
	EventsAdapter mAdapter;
	SessionManager session;
	RelativeLayout toheaderLyt;
	SwipeRefreshLayout swipeRefreshLayout;
	FilterApply fa;

	double latitude, longitude;

	/**
	 * Created in initViews; only the load-more listener posts work to it.
	 */
	protected Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_results_lyt);

		// Must run before the refresh listener and color setup, since both use swipeRefreshLayout
		// and res, which are assigned here.
		initViews();

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshItems();
			}
		});
		setClorSchemaToRefreshContainer();
		getEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		mContext = this;
		res = this.getResources();

		utils = new Utils(mContext);
		session = new SessionManager(mContext);
		handler = new Handler();

		/* Recycler Container */
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		/* Swipe Refresh */
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

		nodataView = (TextView) findViewById(R.id.nodata_txtview);
		toheaderLyt = (RelativeLayout) findViewById(R.id.header_timmer);
		toheaderLyt.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.button_back);

		toolbarTitle = (TextView) findViewById(R.id.txt1);
		toolbarTitle.setText("Events");
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		backButton.setOnClickListener(this);
	}

	public void setClorSchemaToRefreshContainer() {
		// ADDING COLOR TO SWIPREFRESH
		swipeRefreshLayout.setColorSchemeColors(
				res.getColor(R.color.colorPrimary),
				res.getColor(R.color.colorPrimaryDark),
				res.getColor(R.color.white), res.getColor(R.color.colorAccent));
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
	}

	/**
	 * Clears the current list, sends the request again, then stops the spinner straight away.
	 * setRefreshing(false) runs as soon as getEvents returns, and serverResponse never touches the
	 * spinner.
	 */
	void refreshItems() {
		if (list != null && list.size() > 0) {
			list.clear();
		}

		createlist();
		// Load complete
		onItemsLoadComplete();

		if (mAdapter != null) {
			mAdapter.setLoaded();
		}
	}

	void onItemsLoadComplete() {
		// Update the adapter and notify data set changed
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		// Stop refresh animation
		swipeRefreshLayout.setRefreshing(false);
		
	}

	public void getEvents() {
		try {

			// A null or empty login ID shows a toast and sends nothing, so whatever list was
			// already on screen stays.
			if (session.getLoginUserID() != null
					&& !session.getLoginUserID().isEmpty()) {
			

				// The request path ends with the user ID. serverResponse rebuilds the same string
				// to recognise this reply, so the two must change together.
				Asyntask1 asyntask = new Asyntask1(mContext, "https://www.tavernapp.example/app/api/v1/likes/"
						+ session.getLoginUserID(),
						"application/x-www-form-urlencoded", this, false,
						"GET");
				asyntask.setShow_progress(true);
				asyntask.execute("");

			} else {
				Toast.makeText(mContext, "Please login to view your events.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void createlist() {
		getEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void serverResponse(String result, String path) throws JSONException,
			Exception {
		// Compares, ignoring case, against the path built in getEvents; replies for any other path
		// are ignored.
		if (path.equalsIgnoreCase("https://www.tavernapp.example/app/api/v1/likes/"
				+ session.getLoginUserID())) {
			JsonParser jsonp = new JsonParser();
			list = jsonp.getevents(result, mContext);

			if (list != null && list.size() > 0) {

				nodataView.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);

				// A fresh adapter is built for each reply, so the item click listener has to be
				// attached again each time through addAdaptorListener.
				mAdapter = new EventsAdapter(list, mRecyclerView, mContext,
						"vehicles");
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				addAdaptorListener();
			} else {
				nodataView.setText("There are no Pubs");
				nodataView.setVisibility(View.VISIBLE);
				nodataView.setText("There are no events found");
				mRecyclerView.setVisibility(View.GONE);
			}
		}
	}

	public void addAdaptorListener() {
		mAdapter.setOnItemClickListener(new EventsAdapter.MyClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Log.i("Mclicks", " Clicked on Item " + position);
				Event item = null;
				String id = null;
				if (list != null && list.size() > 0) {
					// position indexes straight into list. If list is null or empty, id stays null
					// and the detail screen gets a null "event_id".
					item = list.get(position);
					id = item.getEventID();
				}

				// Only clicks on the row view itself open the details screen; other views passed
				// to the listener do nothing.
				if (v.getId() == R.id.row_item) {
					Intent eventDetailsIntent = new Intent(mContext,
							EventDetailsActivity.class);
					eventDetailsIntent.putExtra("event_id", id);
					eventDetailsIntent.putExtra("isFrom", "LIST");
					startActivity(eventDetailsIntent);
				}

			}
		});

	}

	/**
	 * Shows a null entry as a temporary bottom row, then after 2000 ms swaps it for one generated
	 * event with ID "id0". With five events, the null goes in at index 5 and the size becomes 6.
	 */
	public void addLoadMoreListener() {
		mAdapter.setOnLoadMoreListener(new EventsAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				list.add(null);
				mAdapter.notifyItemInserted(list.size() - 1);

				// load more items

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// Once the null is removed the size is back to the old index, so with five
						// events notifyItemRemoved(5) names the same slot that was inserted.
						list.remove(list.size() - 1);
						mAdapter.notifyItemRemoved(list.size());

						// Generate more data
						for (int i = 0; i < 1; i++) {
							Event vObj = new Event();
							vObj.setEventID("id" + i);
							vObj.setEventName("name" + i);
							list.add(vObj);
							mAdapter.notifyItemInserted(list.size());
						}
						mAdapter.setLoaded();
					}
				}, 2000);

				System.out.println("load");
			}
		});
	}

}
