/*
 * Shows a three-column grid of images parsed from a JSON string held in a static field of
 * PubDetailsActivity1, chosen by the "actvity_type" intent extra. onCreate runs initViews, which
 * sets the title and imgResponse, then wires swipe-to-refresh and calls getImages. getImages
 * parses imgResponse into list and either binds a new ImagesAdapter or shows a no-data message. A
 * pull to refresh parses the same string again, since nothing here changes imgResponse. Tapping a
 * thumbnail opens FullScreenViewActivity with the tapped position and the gallery type.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.ImagesAdapter;
import com.quanelio.model.Album;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;

public class PhotosActivity extends AppCompatActivity implements View.OnClickListener, ResponseListner {
	/**
	 * Created with no arguments in initViews, so the delayed batch in addLoadMoreListener runs on
	 * the main thread.
	 */
	protected Handler handler;
	public static Typeface robotoMedium, robotoRegular,
			robotoBold;
	RecyclerView mRecyclerView;
	ImagesAdapter mAdapter;
	Context mContext;
	TextView nodataView;
	/**
	 * Album rows shown by mAdapter; getImages replaces this list with a fresh parse on each call.
	 */
	ArrayList<Album> list;
	Resources res;
	String vehicleID;
	SwipeRefreshLayout swipeRefreshLayout;
	Utils utils;

	TextView header_title;
	ImageView backButton, right_image, left_image, addNewItem;
	TextView toolbarTitle;
	String activityType;
	FloatingActionButton btnFab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_activity);
		initViews();
		swipeRefreshLayout.setOnRefreshListener
				(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshItems();
					}
				}
				);
		setClorSchemaToRefreshContainer();
		getImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews(){
		// Only "pub_gallery_images", "food_menu_images" and "drink_menu_images" pick a source
		// below; any other value leaves imgResponse unset, so getImages parses null.
		activityType = getIntent().getExtras().getString("actvity_type",null).toString();
		mContext = this;
		res = this.getResources();
		utils = new Utils(mContext);
		handler = new Handler();
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		nodataView = (TextView)findViewById(R.id.nodata_txtview);
		backButton = (ImageView) findViewById(R.id.button_back);
		toolbarTitle = (TextView) findViewById(R.id.txt1);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		// The span count 3 matches the GridLayoutManager above, and 5 dp is converted to pixels
		// for the current screen density.
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,utils.dpToPx(5), true));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		backButton.setOnClickListener(this);
		if(activityType.equalsIgnoreCase("pub_gallery_images")){
			toolbarTitle.setText("Gallery");
			imgResponse = PubDetailsActivity1.pubGalleryImages;
		}else if(activityType.equalsIgnoreCase("food_menu_images"))
		{
			toolbarTitle.setText("Food Menu");
			imgResponse = PubDetailsActivity1.pubFoodMenuImages;
		}
		else if(activityType.equalsIgnoreCase("drink_menu_images"))
		{
			toolbarTitle.setText("Drink Menu");
			imgResponse = PubDetailsActivity1.pubDrinkMenuImages;
		}
	}
	public void setClorSchemaToRefreshContainer(){
		swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.colorPrimary),
				res.getColor(R.color.colorPrimaryDark), res.getColor(R.color.white),res.getColor(R.color.colorAccent));
		swipeRefreshLayout.setEnabled(true);

		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
	}
	void refreshItems() {
		// Empties the list the current adapter holds before getImages swaps in a newly parsed list
		// and a new adapter.
		if(list != null && list.size()>0){
			list.clear();
		}
		createlist();
		// Notifies the adapter just built by createlist and stops the refresh spinner, which
		// otherwise stays visible.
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
	String page;
	String imgResponse;
	public void getImages(){
		list = new JsonParser().getPhotos(imgResponse);
		if(list != null && list.size()>0){
			nodataView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			// A new adapter and click listener are made on every call, including each refresh, so
			// nothing set on the previous adapter carries over.
			mAdapter = new ImagesAdapter(list, mRecyclerView, mContext, "pubgallery", vehicleID);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			addAdaptorListener();
		}else{
			nodataView.setText("No Images found");
			nodataView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}
	public void createlist(){
		getImages();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_back:
				finish();
				break;
		}
	}
	@Override
	public void serverResponse(String response, String path) throws JSONException, Exception {
		if(response != null)
			Log.e("vehicle res",""+response);
	}

	public void addAdaptorListener() {
		mAdapter.setOnItemClickListener(new ImagesAdapter.MyClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				Log.i("Mclicks", " Clicked on Item " + position);
				Album mAlbum = null;
				if(list != null && list.size()>0){
					mAlbum = list.get(position);
				}
				// Only taps on the thumbnail view navigate; position indexes list, and
				// activityType goes along as "gallery_type" so the next screen is told which
				// gallery was shown.
				if(v.getId() == R.id.thumbnail){
					Intent in = new Intent(PhotosActivity.this,FullScreenViewActivity.class);
					in.putExtra("position",position);
					in.putExtra("gallery_type",activityType);
					startActivity(in);
				}
			}
		});
	}
	/**
	 * Simulated paging: a null entry is appended as a progress row, then after 2000 ms on handler
	 * it is removed and eight placeholder Album entries are appended before setLoaded is called.
	 * Example: with 9 items the null sits at index 9, is removed, and the list grows to 17.
	 */
	public void addLoadMoreListener() {
		mAdapter.setOnLoadMoreListener(new ImagesAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				//add progress item
				list.add(null);
				mAdapter.notifyItemInserted(list.size() - 1);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// remove progress item
						list.remove(list.size() - 1);
						mAdapter.notifyItemRemoved(list.size());
						//add items one by one
						for (int i = 0; i < 8; i++) {
							Album b = new Album();
							b.setFileName("img name"+i);
							b.setPath("http://images.example/Resources/1025/FuelEntries/Photos/40/5bcfc686-28b4-4bb2-91ff-8b0cb59b42a7.JPEG");
							list.add(b);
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
