/*
 * Shows venues near a latitude/longitude passed in the fragment arguments, along with a row of
 * category tiles, and lets the user open, share or love a venue. Every request goes through
 * Asyntask1 with this fragment as the listener, and every reply comes back to serverResponse. That
 * method branches on the request URL: the category reply builds tiles in ll_row, the venue reply
 * rebuilds the RecyclerView adapter, and the like reply flips the state of the remembered pub. The
 * fields list, pub and userSelectedPubPosition are shared between the item click listener and
 * serverResponse, so a like reply updates whichever pub was clicked last. onCreate must run before
 * onCreateView because the session, coordinates and utils are set there.
 */
package com.quanelio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.quanelio.R;
import com.quanelio.adapter.PubListAdapter;
import com.quanelio.adapter.SlidingImage_Adapter1;
import com.quanelio.model.Category;
import com.quanelio.model.Pub;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.ui.PubDetailsActivity1;
import com.quanelio.util.Utils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListner so that each Asyntask1 started here can hand its response body and
 * request URL back through serverResponse.
 */
public class HomeFragment extends Fragment implements ResponseListner {

    RecyclerView mRecyclerView;
    PubListAdapter mAdapter;
    FloatingActionButton btnFab;
    boolean stopSliding = false;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView nodataView, imgNameTxt;
    List<Pub> products;
    /**
     * Paired with handler; onPause removes pending posts of this runnable, but only when handler
     * is non-null.
     */
    private Runnable animateViewPager;
    private Handler handler;

    /*object for social facebook sharing*/
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    SessionManager session;
    private LoginManager loginManager;
    /**
     * Venues parsed from the latest venue response. It is replaced on every such response, cleared
     * on refresh, and read by item clicks to turn an adapter position into a Pub.
     */
    ArrayList<Pub> list = null;
    /**
     * Pub from the most recent item click. The like response changes this object, so it must still
     * point at the pub whose like request is outstanding.
     */
    Pub pub = null;
    LinearLayout ll_row;
    /**
     * Adapter position of the latest click, used to redraw only that row after a like response.
     */
    int userSelectedPubPosition;
    Resources res;
    public Utils utils;
    SessionManager smanager;
    /**
     * Sent with the tweet composer intent and matched in onActivityResult to pick the toast text.
     */
    private static final int TWEETER_REQ_CODE = 39;
    /**
     * Static, so it holds the activity of the most recently created instance. SessionManager,
     * SlidingImage_Adapter1 and Tweettask's image save all read it.
     */
    private static Context context;
    /**
     * Both are read from the arguments. Every request builder treats a value of exactly 0 in
     * either one as "no location".
     */
    double latitude, longitude;
    List<Category> categoryArray = new ArrayList<>();
    /**
     * Sent as establishment_type. It starts as "pub" and is replaced by the keyword tag of the
     * last tapped category tile.
     */
    String mSeletedCategory = "pub";
    protected Handler handler1;

    /**
     * Stores the coordinates under "ulat" and "ulng" in the arguments so they survive fragment
     * re-creation; onCreate reads them back.
     */
    public static HomeFragment newInstance(double lat, double lng) {

        HomeFragment myFragment = new HomeFragment();

        Bundle bundle = new Bundle();
        bundle.putDouble("ulat", lat);
        bundle.putDouble("ulng", lng);

        myFragment.setArguments(bundle);


        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*initialization of fb sdk*/
        super.onCreate(savedInstanceState);
        // Must run first: onActivityResult forwards to callbackManager, which stays null until
        // this call.
        facebookSDKInitialize();
        context = getActivity();

        utils = new Utils(getActivity());
        session = new SessionManager(context);

        // Missing keys default to 0, which makes getPubs show the location toast instead of
        // sending a request.
        latitude = getArguments().getDouble("ulat", 0);
        longitude = getArguments().getDouble("ulng", 0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(view);

        // Returns false so touches are not consumed and still reach the list and the refresh
        // layout.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        // Must follow initViews, because it reads res and swipeRefreshLayout, which initViews
        // assigns.
        setClorSchemaToRefreshContainer();

        // The category and venue requests start together without waiting on each other. Their
        // replies may arrive in either order and are told apart by URL in serverResponse.
        getCategoryList();

        getPubs();

        // The name of the first home item is shown in imgNameTxt. A null or empty result throws,
        // the exception is caught below, and the text stays unset.
        try {
            products = JsonParser.getHome();
            SlidingImage_Adapter1 adapter = new SlidingImage_Adapter1(context, products);

            imgNameTxt.setText("" + products.get(0).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Uses res, so it must not be called before initViews.
     */
    public void setClorSchemaToRefreshContainer() {
        // Setting up the refresh color scheme:
        this.swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.colorPrimary),
                res.getColor(R.color.colorPrimaryDark),
                res.getColor(R.color.white),
                res.getColor(R.color.colorAccent));

        // Enabling the refresh container:
        this.swipeRefreshLayout.setEnabled(true);

        // Setting size of progress icon:
        this.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    public void getCategoryList() {
        try {
            // The reply is matched in serverResponse by comparing against this exact URL string,
            // so changing one side requires changing the other.
            Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-host.example/app/api/v1/establishments", "application/x-www-form-urlencoded", this, false, "GET");
            asyntask.setShow_progress(true);
            asyntask.execute("");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pull-to-refresh handler. It drops the current items, sends a new venue request and stops the
     * spinner right away. The spinner is not tied to the reply, which arrives later and installs a
     * new adapter.
     */
    void refreshItems() {
        // Skipped when no response has arrived yet (list is null) or the list is already empty.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        createlist();

        onItemsLoadComplete();

        // Only runs once an adapter exists from an earlier venue response.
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

    public void createlist() {
        getPubs();
    }

    /**
     * Builds a form body with latitude, an optional user_id, longitude and establishment_type,
     * each pair followed by "&" except the last. Example with lat 12.5, lng 77.25, category pub
     * and no login: "latitude=12.5&longitude=77.25&establishment_type=pub". With user id 7 the
     * body becomes "latitude=12.5&user_id=7&longitude=77.25&establishment_type=pub".
     */
    public void getPubs() {
        try {

            // If either coordinate is exactly 0, no request is sent and the user gets a toast.
            if (latitude != 0 && longitude != 0) {
                String data = URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") + "&";
                // user_id is added only when the session returns a non-null, non-empty id.
                if (session.getLoginUserID() != null && !"".equals(session.getLoginUserID())) {
                    data += URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(session.getLoginUserID(), "UTF-8") + "&";
                }
                data += URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") + "&";
                data += URLEncoder.encode("establishment_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(mSeletedCategory), "UTF-8");

                Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-host.example/app/api/v1/pubs", "application/x-www-form-urlencoded", this, true, "POST");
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
     * Sets res and handler1 in addition to looking up the views; setClorSchemaToRefreshContainer
     * depends on res.
     */
    private void initViews(View view) {
        res = getActivity().getResources();
        handler1 = new Handler();
        imgNameTxt = (TextView) view.findViewById(R.id.img_name);
        ll_row = (LinearLayout) view.findViewById(R.id.row);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        nodataView = (TextView) view.findViewById(R.id.nodata_txtview);


        // Tells the RecyclerView that changes to its items do not change its own size, so item
        // updates do not trigger a relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // stop the pending slider callbacks
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Needs mAdapter to be assigned first. serverResponse calls this right after each new adapter
     * is created, because the listener is attached to one adapter instance.
     */
    public void addAdaptorListener() {
        mAdapter.setOnItemClickListener(new PubListAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i("Mclicks", " Clicked on Item " + position);
                String id = null;
                // Position and pub are saved so serverResponse can update that row once the like
                // reply arrives.
                userSelectedPubPosition = position;
                // When list is null or empty, pub keeps its previous value and id stays null.
                if (list != null && list.size() > 0) {
                    pub = list.get(position);
                    id = pub.getId();
                }

                // Dispatches on the id of the clicked view: the row opens the details screen,
                // share_lyt opens the share chooser, and pub_fav_lyt toggles love.
                if (v.getId() == R.id.row_item) {

                    Intent pubDetailsIntent = new Intent(getActivity(),
                            PubDetailsActivity1.class);
                    pubDetailsIntent.putExtra("pub_id", id);
                    pubDetailsIntent.putExtra("isFrom", "LIST");
                    // Coordinates are sent as strings built by concatenation; for example, 12.5
                    // becomes "12.5".
                    pubDetailsIntent.putExtra("CLATITUDE", "" + latitude);
                    pubDetailsIntent.putExtra("CLONGITUDE", "" + longitude);
                    startActivity(pubDetailsIntent);

                } else if (v.getId() == R.id.share_lyt) {

                    showSocialShareDialog(pub);

                } else if (v.getId() == R.id.pub_fav_lyt) {

                    setPubASFav(pub);

                } else if (v.getId() == R.id.pub_fav_lyt) {

                }
            }
        });
    }

    /**
     * Asks the server for the opposite of the current state: a status of "0" sends status=1 and
     * "1" sends status=0. Any other status sends no status field. Example body:
     * "item_id=42&type=pub&user_id=7&status=1". The item's visible state changes only when
     * serverResponse handles the reply.
     */
    public void setPubASFav(Pub pub) {
        try {
            // Users who are not logged in get a toast, and no request is sent.
            if (session.getLoginUserID() != null && !"".equals(session.getLoginUserID())) {
                String data = URLEncoder.encode("item_id", "UTF-8") + "=" + URLEncoder.encode(pub.getId(), "UTF-8") + "&";
                data += URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode("pub", "UTF-8") + "&";
                data += URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(session.getLoginUserID(), "UTF-8") + "&";
                if (pub.getPubFavStatus().equalsIgnoreCase("0")) {
                    data += URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");
                } else if (pub.getPubFavStatus().equalsIgnoreCase("1")) {
                    data += URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
                }

                Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-host.example/app/api/v1/setlike", "application/x-www-form-urlencoded", this, true, "POST");
                asyntask.setShow_progress(true);
                asyntask.execute(data);
            } else {
                Toast.makeText(getActivity(), "Please login to love the pub.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares a link with the pub's name, image and place, plus a link carrying its id. The dialog
     * is shown only when the SDK reports it can show link content.
     */
    public void sharewithFB(Pub pub) {
        shareDialog = new ShareDialog(getActivity());
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("" + pub.getName())
                    .setImageUrl(Uri.parse("" + pub.getImgUrl()))
                    .setContentDescription("Location : " + pub.getPlace())
                    .setContentUrl(Uri.parse("http://venue-host.example/micro.php?id=" + pub.getId()))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Tweettask fetches the pub image off the main thread and then opens the tweet composer.
     */
    public void sharewithTw(Pub pub) {
        try {
            Tweettask task = new Tweettask(getActivity(), pub);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Relies on shareDialog having already been created by sharewithFB; no photo bitmap or URL is
     * set on the photo here.
     */
    private void sharePhotoToFacebook(String pubname) {
        // Use the Builder class for convenience
        SharePhoto photo = new SharePhoto.Builder()
                .setCaption("Testing")
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        shareDialog.show(content);
    }

    /**
     * Sends plain text through the system chooser. The subject is "name @ place" and the body is
     * the link with the pub id, so the user can pick any app that accepts text.
     */
    public void showSocialShareDialog(Pub pub) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag, the chosen share activity is cleared from the task when the task is
        // reset from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        //Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, pub.getName() + " @ " + pub.getPlace());
        share.putExtra(Intent.EXTRA_TEXT, "http://venue-host.example/micro.php?id=" + pub.getId());

        startActivity(Intent.createChooser(share, "Share link!"));

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        try {
            // The call is forwarded first so Facebook share results reach their callbacks. The
            // toast is then chosen by request code alone: TWEETER_REQ_CODE shows the success text
            // whatever the result code is, and any other code shows the error text.
            callbackManager.onActivityResult(requestCode, responseCode, data);

            if (requestCode == TWEETER_REQ_CODE) {

                Toast.makeText(FacebookSdk.getApplicationContext(), "Successfully shared on Twitter", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Error occurred please try again later.", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Load-more handler. It appends a null placeholder so the adapter shows a progress row, then
     * after 2000 ms removes the placeholder and appends the new items. The loop runs once, for i =
     * 0, and adds a Pub with id "id0" and name "name0".
     */
    public void addLoadMoreListener() {

        mAdapter.setOnLoadMoreListener(new PubListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                list.add(null);
                // After the add, the placeholder sits at size - 1. With 10 items, it is at index
                // 10.
                mAdapter.notifyItemInserted(list.size() - 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove progress item
                        list.remove(list.size() - 1);
                        // After the removal the size is back to 10, which is the index the
                        // placeholder occupied.
                        mAdapter.notifyItemRemoved(list.size());
                        //add items one by one
                        for (int i = 0; i < 1; i++) {

                            Pub item = new Pub();
                            item.setId("id" + i);
                            item.setName("name" + i);
                            list.add(item);
                            mAdapter.notifyItemInserted(list.size());
                        }
                        mAdapter.setLoaded();
                        //or you can add all at once but do not forget to call mAdapter.notifyDataSetChanged();
                    }
                }, 2000);
                System.out.println("load");
            }
        });
    }

    /**
     * One callback serves all three requests. It compares path, ignoring case, against the URL
     * each request used. The checks are separate ifs, but a path can match at most one of them.
     */
    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        if(path.equalsIgnoreCase("http://www.venue-host.example/app/api/v1/pubs")){
            new JsonParser();
            // Each venue response replaces list and creates a fresh adapter, and
            // addAdaptorListener then re-attaches the click listener to it.
            list = JsonParser.getPubList(response, getActivity());

            if (list != null && list.size() > 0) {
                nodataView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = new PubListAdapter(list, mRecyclerView, getActivity(), "vehicles");
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                addAdaptorListener();

            } else {
                // A null or empty result names the current category, for example "There are no
                // pub".
                nodataView.setText("There are no " + mSeletedCategory);
                nodataView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        if(path.equalsIgnoreCase("http://www.venue-host.example/app/api/v1/setlike")){
            String message, status = null;
            JSONObject job = new JSONObject(response);
            if (!job.isNull("error")) {
                status = job.getString("error");
            }

            if (!job.isNull("message")) {
                message = job.getString("message");
            }

            // An error value of "false" means success. The remembered pub then flips: "0" becomes
            // "1" with "Loved", and "1" becomes "0" with "Love It". Any other error value, or a
            // missing one, resets the pub to "0" and "Love It".
            if (status != null && status.equalsIgnoreCase("false")) {
                if (pub.getPubFavStatus().equalsIgnoreCase("0")) {
                    pub.setPubFavStatus("1");
                    pub.setPubFavMsg("Loved");
                    mAdapter.notifyItemChanged(userSelectedPubPosition);

                } else if (pub.getPubFavStatus().equalsIgnoreCase("1")) {
                    pub.setPubFavStatus("0");
                    pub.setPubFavMsg("Love It");
                    mAdapter.notifyItemChanged(userSelectedPubPosition);
                }
            } else {
                pub.setPubFavStatus("0");
                pub.setPubFavMsg("Love It");
                mAdapter.notifyItemChanged(userSelectedPubPosition);
            }
        }
        // "types" is an object keyed by display name, and each value carries an image and a
        // keyword. Every valid entry becomes a tile in ll_row and a Category in categoryArray, in
        // the order names() returns.
        if(path.equalsIgnoreCase("http://www.venue-host.example/app/api/v1/establishments")){
            String message = null;
            String status = null;
            JSONObject job = new JSONObject(response);
            if (!job.isNull("error")) {
                status = job.getString("error");
            }
            if (!job.isNull("message")) {
                message = job.getString("message");
            }

            // On failure the toast shows message. If message is absent, it shows "null", because
            // "" + null produces that text.
            if (status != null && status.equalsIgnoreCase("false")) {

                if (!job.isNull("types")) {
                    JSONObject typesObj = job.getJSONObject("types");
                    JSONArray namearray = typesObj.names();

                    for (int i = 0; i < namearray.length(); i++) {
                        // Each entry has its own try block, so an entry missing image or keyword
                        // is skipped while the others still load. The throw happens before
                        // categoryArray.add, so skipped entries are never added.
                        try {
                            Category category = new Category();
                            JSONObject object = typesObj.getJSONObject(namearray.getString(i));
                            category.setImgUrl(object.getString("image"));
                            category.setKeyworde(object.getString("keyword"));
                            categoryArray.add(category);

                            LinearLayout featureLayout = (LinearLayout) View.inflate(getActivity(),
                                    R.layout.category_column, null);
                            // Each tile has weight 1 with WRAP_CONTENT width, so the tiles share
                            // the row's width.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            featureLayout.setLayoutParams(params);
                            ImageView img_view = (ImageView) featureLayout
                                    .findViewById(R.id.img_url);
                            // Loads the image at 200x200, center-cropped, through the application
                            // context.
                            Glide
                                    .with(getActivity().getApplicationContext())
                                    .load(object.getString("image"))
                                    .asBitmap().override(200, 200).centerCrop()
                                    .into(img_view);

                            TextView name = (TextView) featureLayout
                                    .findViewById(R.id.name);

                            name.setText(namearray.getString(i));

                            // The keyword is stored as a tag; the click handler reads it back into
                            // mSeletedCategory.
                            featureLayout.setTag(object.getString("keyword"));
                            featureLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Builds the same body as getPubs from the tapped keyword.
                                    // Tapping a tile therefore reloads the venue list for that
                                    // category, and the reply arrives through the same
                                    // serverResponse branch.
                                    mSeletedCategory = "" + v.getTag();
                                    try {
                                        if (latitude != 0 && longitude != 0) {
                                            String data = URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") + "&";
                                            if (session.getLoginUserID() != null && !"".equals(session.getLoginUserID())) {
                                                data += URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(session.getLoginUserID(), "UTF-8") + "&";
                                            }
                                            data += URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") + "&";
                                            data += URLEncoder.encode("establishment_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(mSeletedCategory), "UTF-8");

                                            Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-host.example/app/api/v1/pubs", "application/x-www-form-urlencoded", HomeFragment.this, true, "POST");
                                            asyntask.setShow_progress(true);
                                            asyntask.execute(data);
                                        } else {
                                            Toast.makeText(getActivity(), "Your location not find, please try again.", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // The image gets the same tag and the same request, so a tap on the
                            // image also loads the category.
                            img_view.setTag(object.getString("keyword"));
                            img_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSeletedCategory = "" + v.getTag();

                                    try {
                                        if (latitude != 0 && longitude != 0) {
                                            String data = URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") + "&";
                                            if (session.getLoginUserID() != null && !"".equals(session.getLoginUserID())) {
                                                data += URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(session.getLoginUserID(), "UTF-8") + "&";
                                            }
                                            data += URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") + "&";
                                            data += URLEncoder.encode("establishment_type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(mSeletedCategory), "UTF-8");

                                            Asyntask1 asyntask = new Asyntask1(getActivity(), "http://www.venue-host.example/app/api/v1/pubs", "application/x-www-form-urlencoded", HomeFragment.this, true, "POST");
                                            asyntask.setShow_progress(true);
                                            asyntask.execute(data);
                                        } else {
                                            Toast.makeText(getActivity(), "Your location not find, please try again.", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            // Tiles are appended; nothing clears ll_row, so a second category
                            // response adds tiles after the existing ones.
                            ll_row.addView(featureLayout);

                        } catch (JSONException e) {
                            // skip categories with missing fields
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Opens driving directions (dirflg=d) from the source to the destination, targeting the Maps
     * activity by class name. With no connection it shows an error dialog instead. If that
     * activity is absent, startActivity throws, and the catch block logs the error.
     */
    private void showMapFromLocation(String srcLat, String srcLng, String destLat, String destLng) {
        try {
            if (hasConnection()) {

                String desLocation = "&daddr=" + destLat + "," + destLng;
                String currLocation = "saddr=" + srcLat + "," + srcLng;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?" + currLocation
                                + desLocation + "&dirflg=d"));
                intent.addFlags(0);
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");

                startActivity(intent);
            } else {
                utils.MsgDialog(FacebookSdk.getApplicationContext(), getResources()
                        .getString(R.string.app_name), getResources()
                        .getString(R.string.net_error_msg));
            }

        } catch (Exception e) {
            Log.e("PUB DETAILS", "Error when showing google map directions, E: " + e);
        }
    }

    /**
     * Checks Wi-Fi first, then mobile, then the active network, and returns true on the first one
     * that is connected. It gets its context from FacebookSdk, so it depends on
     * facebookSDKInitialize having run.
     */
    public static boolean hasConnection() {
        final ConnectivityManager cm = (ConnectivityManager) FacebookSdk.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Called from onCreate so that the SDK and callbackManager exist before any share or activity
     * result.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Downloads the pub image as a 100x100 bitmap in the background, then saves it to MediaStore
     * and opens the composer with "name, place" and the image. If the download fails, bmp stays
     * null and the composer opens without an image.
     */
    public class Tweettask extends AsyncTask<String, Object, String> {

        Bitmap bmp;
        Pub pub;
        /**
         * ctx is not stored; the task uses the outer fragment's getActivity and the static context
         * instead.
         */
        public Tweettask(Context ctx, Pub pub) {
            this.pub = pub;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) throws ArrayIndexOutOfBoundsException {
            String response = "";
            try {
                // get() blocks until Glide finishes, which is why this runs in doInBackground
                // rather than on the main thread.
                bmp = Glide.with(getActivity().getApplicationContext()).load(pub.getImgUrl()).asBitmap().into(100, 100).get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A null bitmap gives a null image URI, so the composer receives text only.
                Uri uri = bmp != null ? getImageUri(context, bmp) : null;

                Intent i = new TweetComposer.Builder(getActivity())
                        .text(pub.getName() + ", " + pub.getPlace())
                        .image(uri)
                        .createIntent();

                // Started for a result so that onActivityResult receives TWEETER_REQ_CODE.
                startActivityForResult(i, TWEETER_REQ_CODE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Inserts the bitmap into MediaStore images with the title "Title" and returns the
         * resulting content URI as parsed from the path string.
         */
        public Uri getImageUri(Context inContext, Bitmap inImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }

    }

}
