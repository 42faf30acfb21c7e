/*
 * Lists pubs that match a filter passed in through the starting Intent, with swipe-to-refresh.
 * getPubs reads the ParcelFilterApply extra and requires a non-zero latitude and longitude. It
 * then sends the filter as a URL-encoded form body in a POST, with this activity as the
 * ResponseListner. serverResponse parses the reply into the list field and shows it through a new
 * FilterResultAdapter, or shows the empty-state text. A refresh clears the list and calls getPubs,
 * which rereads the same extra and so resends the same filter. Tapping a row opens
 * PubDetailsActivity1 with the pub's ID.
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
import com.quanelio.adapter.FilterResultAdapter;
import com.quanelio.model.FilterApply;
import com.quanelio.model.ParcelFilterApply;
import com.quanelio.model.Pub;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class FilterResultsActivity extends AppCompatActivity implements
		View.OnClickListener, ResponseListner {

	protected Handler handler;
	Resources res;
	ImageView backButton;
	ImageView addNewItem;
	TextView toolbarTitle, nodataView;
	Context mContext;
	public static Typeface robotoRegular, robotoBold, robotoMedium;
	Utils utils;
	/**
	 * Replaced as a whole in serverResponse; the click and load-more listeners index it directly
	 * with adapter positions.
	 */
	ArrayList<Pub> list;
	RecyclerView mRecyclerView;
	FilterResultAdapter mAdapter;
	RelativeLayout toheaderLyt;
	SwipeRefreshLayout swipeRefreshLayout;
	FilterApply fa;

	/**
	 * Filled from the filter on each getPubs call.
	 */
	double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_results_lyt);

		// Must run before the refresh listener and color setup, which use swipeRefreshLayout and
		// res assigned there.
		initViews();

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshItems();
			}
		});
		setClorSchemaToRefreshContainer();
		getPubs();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		mContext = this;
		res = this.getResources();

		utils = new Utils(mContext);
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
		toolbarTitle.setText("Filter Results");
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
	 * Clears the list and sends the filter again, then stops the spinner at once. serverResponse
	 * does not touch the spinner, so it is not kept running while a reply is pending.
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

	public void getPubs() {
		try {

			// Without a "filter_search" extra pfa is null. The exception from getFilterApply() lands in
			// the catch below and no request is sent.
			ParcelFilterApply pfa = (ParcelFilterApply) getIntent()
					.getParcelableExtra("filter_search");
			FilterApply fa = pfa.getFilterApply();

			latitude = fa.getLatitude();
			longitude = fa.getLongitude();

			// A coordinate of exactly 0 on either axis counts as no location: a toast is shown and
			// no request goes out.
			if (latitude != 0 && longitude != 0) {

				// Each key and value is URL-encoded as UTF-8 and joined with "=" and "&". For
				// latitude 12.5 and longitude 77.25 the body starts
				// "latitude=12.5&longitude=77.25". A sort_by of "near by" then adds
				// "&sort_by=near+by", because URLEncoder turns spaces into "+".
				String data = URLEncoder.encode("latitude", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(latitude), "UTF-8");

				data += "&" + URLEncoder.encode("longitude", "UTF-8") + "="
						+ URLEncoder.encode(String.valueOf(longitude), "UTF-8");

				// Each optional filter is added only when its string form is non-empty, so an
				// empty choice sends no key at all rather than an empty value.
				if (fa.getSortby() != null && fa.getSortby().length() > 0) {
					data += "&" + URLEncoder.encode("sort_by", "UTF-8") + "="
							+ URLEncoder.encode(String.valueOf(fa.getSortby()),
									"UTF-8");
				}
				// This filter and the next two are read through toString(), so whatever type they
				// hold is sent as its string form.
				if (fa.getEstablishby() != null
						&& fa.getEstablishby().toString().length() > 0) {
					data += "&"
							+ URLEncoder.encode("establishment_type", "UTF-8")
							+ "="
							+ URLEncoder.encode(String.valueOf(fa
									.getEstablishby().toString()), "UTF-8");
				}
				if (fa.getCusinesby() != null
						&& fa.getCusinesby().toString().length() > 0) {
					data += "&" + URLEncoder.encode("cusines", "UTF-8") + "="
							+ URLEncoder.encode(String.valueOf(fa
									.getCusinesby().toString()), "UTF-8");
				}

				if (fa.getMorefilterby() != null
						&& fa.getMorefilterby().toString().length() > 0) {
					data += "&" + URLEncoder.encode("more_filters", "UTF-8")
							+ "="
							+ URLEncoder.encode(String.valueOf(fa
									.getMorefilterby().toString()), "UTF-8");
				}
				Log.e("finput", "" + data);

				// This endpoint string must match the one checked in serverResponse, or the reply
				// is dropped.
				Asyntask1 asyntask = new Asyntask1(mContext,
						"http://www.tavernapp.example/app/api/v1/pubs",
						"application/x-www-form-urlencoded", this, true,
						"POST");
				asyntask.setShow_progress(true);
				asyntask.execute(data);
			} else {
				Toast.makeText(mContext,
						"Your location not find, please try again.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void createlist() {
		getPubs();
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
		// Only replies for the pubs endpoint are handled, and the match ignores case.
		if (path.equalsIgnoreCase("http://www.tavernapp.example/app/api/v1/pubs")) {
			JsonParser jsonp = new JsonParser();
			list = jsonp.getPubList(result, mContext);
			if (list != null && list.size() > 0) {

				nodataView.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);

				// A new adapter is built for each reply, so addAdaptorListener must attach the
				// click listener again every time.
				mAdapter = new FilterResultAdapter(list, mRecyclerView,
						mContext, "vehicles");
				mRecyclerView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				addAdaptorListener();
			} else {
				// An empty or null parse result hides the list and shows this message instead.
				nodataView.setText("There are no Pubs");
				nodataView.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
			}
		}
	}

	public void addAdaptorListener() {
		mAdapter.setOnItemClickListener(new FilterResultAdapter.MyClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Log.i("Mclicks", " Clicked on Item " + position);
				Pub item = null;
				String id = null;
				// If the list is null or empty, id stays null and PubDetailsActivity1 receives a
				// null "pub_id".
				if (list != null && list.size() > 0) {
					item = list.get(position);
					id = item.getId();
				}

				// Only clicks on the row view itself open the details screen; other views passed
				// to the listener do nothing.
				if (v.getId() == R.id.row_item) {
					Intent pubDetailsIntent = new Intent(mContext,
							PubDetailsActivity1.class);
					pubDetailsIntent.putExtra("pub_id", id);
					startActivity(pubDetailsIntent);
				}

			}
		});

	}

	/**
	 * Adds a null entry as a temporary bottom row, then after 2000 ms removes it and adds one
	 * generated pub with ID "id0" and name "name0".
	 */
	public void addLoadMoreListener() {
		mAdapter.setOnLoadMoreListener(new FilterResultAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				list.add(null);
				mAdapter.notifyItemInserted(list.size() - 1);

				// load more items

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// After removal the size equals the null's old index. With five pubs, the
						// null sat at index 5, so notifyItemRemoved(5) names that same slot.
						list.remove(list.size() - 1);
						mAdapter.notifyItemRemoved(list.size());

						// Generate more data
						for (int i = 0; i < 1; i++) {
							Pub pub = new Pub();
							pub.setId("id" + i);
							pub.setName("name" + i);
							list.add(pub);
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
