/*
 * Shows a searchable list of pubs for the city and optional location saved in the session.
 * onCreate reads both values from SessionManager and, only when a city is present, reveals the
 * search bar and posts a form-encoded search request. The reply comes back through serverResponse,
 * which parses it into list and creates the adapter. After that, each edit to the search box sends
 * the lowercased text to the adapter's filter. Tapping the city row opens LocationsActivity with
 * the current city and closes this screen.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.RecyclerAdapter;
import com.quanelio.model.Pub;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class SearchActivity extends Activity implements ResponseListner, View.OnClickListener {
    ImageView backButton, delete;
    RecyclerView mRecyclerView;
    TextView toolbarTitle, locationNameTv, nodataTxtview;
    LinearLayout citynamelyt, lyt2;
    SessionManager sessionManager;
    String cityName, locationName, type;
    Utils utils;
    private EditText mAutocompleteView;
    /**
     * Stays null until serverResponse receives a non-empty list, which is why the delete and
     * text-change handlers check it before use.
     */
    private RecyclerAdapter mAdapter;
    ArrayList<Pub> list;
    RelativeLayout searchlyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_lyt);
        utils = new Utils(SearchActivity.this);
        sessionManager = new SessionManager(SearchActivity.this);
        mAutocompleteView = (EditText) findViewById(R.id.autocomplete_places);
        delete = (ImageView) findViewById(R.id.cross);
        toolbarTitle = (TextView) findViewById(R.id.txt1);
        locationNameTv = (TextView) findViewById(R.id.tvUserName);
        citynamelyt = (LinearLayout) findViewById(R.id.lyt1);
        lyt2 = (LinearLayout) findViewById(R.id.lyt2);
        searchlyt = (RelativeLayout) findViewById(R.id.lllyt);
        nodataTxtview = (TextView) findViewById(R.id.nodata_txtview);

        toolbarTitle.setText("Click here to Select the location");
        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes the current cityName, which may be null, as "selected_city". Finishing here
        // removes this screen from the back stack, so the location screen does not return to it
        // with Back.
        citynamelyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(SearchActivity.this, LocationsActivity.class);
                in.putExtra("screen_from", "locations");
                in.putExtra("selected_city", cityName);
                startActivity(in);
                finish();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which restores the full list.
                mAutocompleteView.setText("");
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        cityName = sessionManager.getCityName();
        locationName = sessionManager.getLocationName();
        // A null or empty city both count as no city, and then no request is sent. The location
        // only changes the header text; a missing location still searches the whole city.
        if (cityName != null && cityName.length() > 0) {
            if (locationName != null && locationName.length() > 0) {
                toolbarTitle.setText("Selected location");
                locationNameTv.setText("" + locationName);
                lyt2.setVisibility(View.VISIBLE);

            }
            searchlyt.setVisibility(View.VISIBLE);
            getSearchPubs();

        } else {
            toolbarTitle.setText("Click here to Select the location");
            lyt2.setVisibility(View.GONE);
            locationNameTv.setText("");
            searchlyt.setVisibility(View.GONE);
        }



        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAutocompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the first response never reaches filter().
                if (mAdapter != null) {
                    // Lowercases with the device locale before filtering, so typing "IRISH" passes
                    // "irish" to the adapter.
                    String text = mAutocompleteView.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);
                }
            }
        });
    }

    public void getSearchPubs() {
        try {
            // Builds the POST body by hand. For city "New York" and location "A&B" the result is
            // "city=New+York&location=A%26B": URLEncoder turns the space into + and the ampersand
            // into %26, so values cannot break the field separators. The location pair is appended
            // only when it is non-empty.
            String data = URLEncoder.encode("city", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(cityName), "UTF-8");
            if (locationName != null && locationName.length() > 0) {
                data += "&" + URLEncoder.encode("location", "UTF-8")
                        + "=" + URLEncoder.encode(String.valueOf(locationName), "UTF-8");
            }
            // The URL passed here is also the key that serverResponse compares against to
            // recognise this reply, so both strings must change together.
            Asyntask1 asyncTask = new Asyntask1(SearchActivity.this, "http://www.barfinder.example/app/api/v1/search_pubs", "application/x-www-form-urlencoded", SearchActivity.this, true, "POST");
            asyncTask.setShow_progress(true);
            asyncTask.execute(data);
        } catch (Exception e) {
        }
    }


    @Override
    public void serverResponse(String response, String method_nmae) throws JSONException, Exception {
        // Replies for any other request identifier are ignored. The match is case-insensitive.
        if (method_nmae.equalsIgnoreCase("http://www.barfinder.example/app/api/v1/search_pubs")) {

            JsonParser parser = new JsonParser();
            list = parser.getSearchPubList(response, SearchActivity.this);
            // On a null or empty result the list is hidden and mAdapter keeps its previous value,
            // which is null on the first load. In that case typing in the search box has no
            // effect.
            if (list != null && list.size() > 0) {

                mRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter replaces any earlier one, so filtering restarts from the freshly
                // parsed list rather than from an older one.
                mAdapter = new RecyclerAdapter(list, SearchActivity.this);
                mRecyclerView.setAdapter(mAdapter);

            } else{
                mRecyclerView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The buttons in this screen use their own anonymous listeners, and this switch has no cases,
     * so any click routed here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
