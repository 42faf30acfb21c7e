/*
 * Reads the stored city and location from SessionManager when its view is created. If a city is
 * stored, it shows the selection header and posts a pub search for it to SEARCH_PUB_URL. The
 * response fills a RecyclerAdapter, which the search box then filters locally as the user types.
 * Tapping the header opens LocationsActivity to pick a city when none is stored, or otherwise a
 * location within the stored city. City and location are read only in onCreateView, so a new pick
 * shows only when the view is created again.
 */
package com.quanelio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.RecyclerAdapter;
import com.quanelio.servicecall.Asyntask;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.AppConstants;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * MainFragment's Search tab: the pub search of SearchActivity for the stored city and location.
 */
public class SearchFragment extends Fragment implements ResponseListner {

    RecyclerView mRecyclerView;
    RecyclerAdapter mAdapter;
    /**
     * Snapshot of the session values taken in onCreateView; later changes in SessionManager aren't
     * seen here.
     */
    String cityName, locationName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_lyt, container, false);
        SessionManager sessionManager = new SessionManager(getActivity());
        cityName = sessionManager.getCityName();
        locationName = sessionManager.getLocationName();
        TextView toolbarTitle = (TextView) view.findViewById(R.id.txt1);
        view.findViewById(R.id.button_back).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        view.findViewById(R.id.lyt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), LocationsActivity.class);
                // A null city opens the city list; any stored city, even an empty one, opens its
                // locations.
                in.putExtra("screen_from", cityName == null ? "city" : "locations");
                in.putExtra("selected_city", cityName);
                // No screen_from_homemenu extra is passed, so after a pick LocationsActivity also
                // opens SearchActivity.
                startActivity(in);
            }
        });
        final EditText search = (EditText) view.findViewById(R.id.autocomplete_places);
        view.findViewById(R.id.cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the adapter is filtered with an
                // empty string.
                search.setText("");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // mAdapter is null until the search response arrives, so text typed before then
                // filters nothing. Filtering sends no new request.
                if (mAdapter != null) {
                    mAdapter.filter(s.toString());
                }
            }
        });

        if (cityName != null && cityName.length() > 0) {
            toolbarTitle.setText("Selected location");
            ((TextView) view.findViewById(R.id.tvUserName)).setText(locationName != null ? locationName : cityName);
            view.findViewById(R.id.lyt2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lllyt).setVisibility(View.VISIBLE);
            // Only called after this check in the shown code, so getSearchPubs never encodes a
            // null or empty city.
            getSearchPubs();
        } else {
            toolbarTitle.setText("Click here to Select the location");
        }
        return view;
    }

    public void getSearchPubs() {
        try {
            // For example, city New York and location Soho give city=New+York&location=Soho. The
            // location is added only when it is non-empty.
            String data = URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode(cityName, "UTF-8");
            if (locationName != null && locationName.length() > 0) {
                data += "&" + URLEncoder.encode("location", "UTF-8") + "=" + URLEncoder.encode(locationName, "UTF-8");
            }
            Asyntask task = new Asyntask(getActivity(), AppConstants.BaseUrl + AppConstants.SEARCH_PUB_URL,
                    AppConstants.FORM_CONTENT_TYPE, AppConstants.POST_METHOD, this);
            task.execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        // Every response is taken without checking path, since this fragment sends just one
        // request. The new adapter starts unfiltered, so text already in the search box applies
        // only once it changes.
        mAdapter = new RecyclerAdapter(JsonParser.getSearchPubList(response, getActivity()), getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }
}
