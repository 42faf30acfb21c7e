/*
 * Lists cities, or the locations of the city given as selected_city when screen_from is
 * "locations", and saves the tapped name in SessionManager. getLocations stores the request URL in
 * url. serverResponse accepts only a response for that URL and fills list, which onItemClick then
 * indexes by row position. After a pick the screen finishes, first opening SearchActivity unless
 * screen_from_homemenu was passed.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.model.Location;
import com.quanelio.servicecall.Asyntask;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.AppConstants;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists the cities, or with screen_from "locations" the locations of selected_city, and stores the
 * one chosen.
 */
public class LocationsActivity extends Activity implements ResponseListner, AdapterView.OnItemClickListener {

    ListView listView;
    TextView toolbarTitle;
    ImageView backButton;
    /**
     * Parsed items, in the same order as the ListView rows; null until the response arrives.
     */
    ArrayList<Location> list;
    SessionManager sessionManager;
    /**
     * url is kept as a field so that serverResponse can tell its own answer apart by path.
     */
    String screenFrom, selectedCity, screenFromHomeMenu, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locations_activity);
        sessionManager = new SessionManager(this);
        screenFrom = getIntent().getStringExtra("screen_from");
        selectedCity = getIntent().getStringExtra("selected_city");
        screenFromHomeMenu = getIntent().getStringExtra("screen_from_homemenu");
        toolbarTitle = (TextView) findViewById(R.id.txt1);
        backButton = (ImageView) findViewById(R.id.button_back);
        listView = (ListView) findViewById(R.id.listview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(this);
        getLocations();
    }

    public void getLocations() {
        try {
            url = AppConstants.BaseUrl + AppConstants.CITIES_URL;
            if ("locations".equals(screenFrom)) {
                toolbarTitle.setText("Select Location");
                // The city is URL-encoded as UTF-8 so spaces and other characters survive in the
                // query; e.g. San Jose is sent as city=San+Jose.
                url += "?city=" + URLEncoder.encode(String.valueOf(selectedCity), "UTF-8");
            } else {
                toolbarTitle.setText("Select City");
            }
            Asyntask task = new Asyntask(this, url, AppConstants.FORM_CONTENT_TYPE, AppConstants.GET_METHOD, this);
            task.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        if (path.equalsIgnoreCase(url)) {
            list = new JsonParser().getCitiesList(response, this);
            ArrayList<String> names = new ArrayList<String>();
            for (Location item : list) {
                // Rows are labelled with getCityName both for cities and for locations.
                names.add(item.getCityName());
            }
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly because the adapter's names were built from list in the
        // same order.
        String name = list.get(position).getCityName();
        if ("locations".equals(screenFrom)) {
            sessionManager.saveLocationName(name);
        } else {
            // Choosing a city clears the stored location, so a location from the previous city
            // isn't kept with the new one.
            sessionManager.saveCityName(name);
            sessionManager.clearLocation();
        }
        // From the home menu only the city changes and the home screen shows again.
        if (screenFromHomeMenu == null) {
            startActivity(new Intent(this, SearchActivity.class));
        }
        finish();
    }
}
