/*
 * Loads filter options from the server and lets the user pick a sort order plus any number of
 * establishment types, cuisines and extra filters. getFilters sends a GET request, and
 * serverResponse fills the five sort radio labels and three three-column grids. Each grid's
 * adapter reports checks and unchecks into its own selected-items list. The Filter button joins
 * each list into a comma-separated string, packs them with the coordinates and sort key into a
 * FilterApply, and opens FilterResultsActivity with it wrapped in a ParcelFilterApply. The Clear
 * button unticks everything and empties those lists. getPubs builds a form-encoded POST from the
 * same state.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.adapter.CusinesAdapter;
import com.quanelio.adapter.FlterReAdapter;
import com.quanelio.adapter.MoreFilterAdapter;
import com.quanelio.model.FilterApply;
import com.quanelio.model.FilterModel;
import com.quanelio.model.ParcelFilterApply;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Filter lyt activity.
 *
 */
public class FiltersActivity extends Activity implements ResponseListner, View.OnClickListener {

    /**
     * Rebuilt from scratch on every filters response, so a second response replaces rather than
     * appends.
     */
    ArrayList<FilterModel> establishList,cusinesList,moreFilterList;
    private ListView listview;

    ImageView backButton;
    TextView toolbarTitle;
    FlterReAdapter estAdapter;
    CusinesAdapter cusineAdapter;
    MoreFilterAdapter morefilterAdapter;
    Utils utils;
    RecyclerView establishView;
    RecyclerView mRecyclerView,moreFilterListView;
    /**
     * Filled only by the adapter check callbacks, in the order the user ticks items; unchecking
     * removes the first element equal to the unchecked model.
     */
    private List<FilterModel> establishSelectedItems = new ArrayList<>();
    private List<FilterModel> cusineSelectedItems = new ArrayList<>();
    private List<FilterModel> moreSelectedItems = new ArrayList<>();
    private RadioGroup radioGroup;
    LinearLayout llSubCommnets;
    /**
     * Stays null until a radio button is chosen, and becomes "" after Clear; both are passed on
     * unchanged by the Filter button.
     */
    String sortby;
    Button filterBtn,clearBtn;
    /**
     * Comma-joined selections per group; null means nothing was selected in that group on the last
     * Filter press or after Clear.
     */
    StringBuilder esb= null,csb= null,msb= null;
    public RadioButton popularity,rating,cost,costLow,newitems;
    /**
     * Taken from the launching intent, defaulting to 0 when an extra is absent.
     */
    double latitude,longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filters_lyt);
        utils=new Utils(this);
        filterBtn = (Button)findViewById(R.id.filter_btn);
        clearBtn = (Button)findViewById(R.id.clear_btn);
        filterBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        toolbarTitle=(TextView) findViewById(R.id.txt1);
        toolbarTitle.setText("Filters");
        backButton=(ImageView)findViewById(R.id.button_back);
        // getDoubleExtra returns the 0 default when the caller sent no coordinates.
        latitude=getIntent().getDoubleExtra("user_latitude",0);
        longitude=getIntent().getDoubleExtra("user_longitude",0);
        // Maps the checked radio id to the sort key the server expects; an id that matches none of
        // the five branches leaves sortby unchanged.
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                    int checkedId) {
                        if (checkedId == R.id.radio_one) {
                            sortby = "popular";
                        }else if (checkedId == R.id.radio_two){
                            sortby = "rating";
                        }else if (checkedId == R.id.radio_three){
                            sortby = "high";
                        }else if (checkedId == R.id.radio_four){
                            sortby = "low";
                        }else if (checkedId == R.id.radio_five){
                            sortby = "new";
                        }
                    }
                });
        popularity=(RadioButton) findViewById(R.id.radio_one);
        rating=(RadioButton) findViewById(R.id.radio_two);
        cost=(RadioButton) findViewById(R.id.radio_three);
        costLow=(RadioButton) findViewById(R.id.radio_four);
        newitems=(RadioButton) findViewById(R.id.radio_five);
        llSubCommnets = (LinearLayout) findViewById(R.id.llSubCommnets);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Three columns per row, with a 5 dp gap converted to pixels by utils.dpToPx.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, utils.dpToPx(5), true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        moreFilterListView = (RecyclerView) findViewById(R.id.morefilt_rview);
        moreFilterListView.setHasFixedSize(true);
        moreFilterListView.setLayoutManager(new GridLayoutManager(this, 3));
        moreFilterListView.addItemDecoration(new GridSpacingItemDecoration(3, utils.dpToPx(5), true));
        moreFilterListView.setItemAnimator(new DefaultItemAnimator());

        establishView = (RecyclerView) findViewById(R.id.establish_rview);
        establishView.setHasFixedSize(true);
        establishView.setLayoutManager(new GridLayoutManager(this, 3));
        establishView.addItemDecoration(new GridSpacingItemDecoration(3, utils.dpToPx(5), true));
        establishView.setItemAnimator(new DefaultItemAnimator());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, so that all three grids already have layout managers and decorations when
        // serverResponse attaches their adapters.
        getFilters();
    }
    public void getFilters() {
        try {
            // The activity is passed in as the ResponseListner; serverResponse recognises the
            // reply by this same URL.
            Asyntask1 asyntask1 = new Asyntask1(this, "http://api.nightout.example/app/api/v1/filters",
                    "application/x-www-form-urlencoded", this, false, "GET");
            asyntask1.setShow_progress(true);
            asyntask1.execute("");
        } catch (Exception e) {
        }

    }

    @Override
    public void serverResponse(String response, String url)
            throws JSONException, Exception {
        // Only the filters reply is handled here; a reply for any other URL falls through with no
        // effect.
        if (url.equalsIgnoreCase("http://api.nightout.example/app/api/v1/filters")) {


            @SuppressWarnings("unused")
            JsonParser jp = new JsonParser();
            JSONObject jmain = new JSONObject(response);
            // Any value other than "false" (case-insensitive) counts as failure and only shows a
            // toast; a missing key throws JSONException out of this method.
            String error_status = jmain.getString("error").toString().trim();
            if (error_status.equalsIgnoreCase("false")) {

                JSONObject jfilter=jmain.getJSONObject("filters");
                // The server supplies the display text for the five sort options; the keys here
                // match the sort values set by the radio listener.
                JSONObject jsort=jfilter.getJSONObject("sort_by");
                String  popular= jsort.getString("popular");
                String   ratingval = jsort.getString("rating");
                String   high = jsort.getString("high");
                String   low = jsort.getString("low");
                String   newpubs= jsort.getString("new");
                popularity.setText(popular);
                rating.setText(ratingval);
                cost.setText(high);
                costLow.setText(low);
                newitems.setText(newpubs);
                JSONArray estarry=jfilter.getJSONArray("establishment_type");
                // Created before any array is read, so the emptiness checks below always see a
                // non-null list.
                establishList = new ArrayList<FilterModel>();
                cusinesList = new ArrayList<FilterModel>();
                moreFilterList = new ArrayList<FilterModel>();
                // Each array element is turned into its string form as a FilterModel name; for
                // example ["Pub","Lounge"] gives two models named Pub and Lounge.
                if(estarry.length()>0){
                    for(int i=0;i<estarry.length();i++){

                        Log.e("arr i", "" + estarry.get(i));
                        FilterModel fm=new FilterModel();
                        fm.setFilterName(estarry.get(i).toString());
                        establishList.add(fm);

                    }
                }
                // When the array is empty, the grid is hidden and estAdapter stays null, which
                // clearEstFilters checks for.
                if(establishList != null && establishList.size() > 0){
                    // The adapter callbacks keep establishSelectedItems in step with the ticked
                    // rows, and the Filter button reads only this list.
                    estAdapter = new FlterReAdapter(establishList,establishView, this,new FlterReAdapter.OnItemCheckListener() {
                        @Override
                        public void onItemCheck(FilterModel item) {
                            // add to selected items
                            establishSelectedItems.add(item);
                        }

                        @Override
                        public void onItemUncheck(FilterModel item) {
                            // remove from selected items
                            establishSelectedItems.remove(item);
                        }
                    });
                    establishView.setAdapter(estAdapter);
                    estAdapter.notifyDataSetChanged();
                }else{
                    establishView.setVisibility(View.GONE);
                }

                // The key is spelled "cusines" exactly as the server sends it; getJSONArray throws
                // if it is absent.
                JSONArray cusinesarry=jfilter.getJSONArray("cusines");
                if(cusinesarry.length()>0){
                    for(int i=0;i<cusinesarry.length();i++){

                        Log.e("cu arr i", "" + cusinesarry.get(i));
                        FilterModel fm=new FilterModel();
                        fm.setFilterName(cusinesarry.get(i).toString());
                        cusinesList.add(fm);

                    }
                }
                if(cusinesList != null && cusinesList.size() > 0){
                    // The grid is made visible again, because an earlier empty response may have
                    // hidden it.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    cusineAdapter = new CusinesAdapter(cusinesList,mRecyclerView, this,new CusinesAdapter.OnItemCheckListener() {
                        @Override
                        public void onItemCheck(FilterModel item) {
                            // add to selected items
                            cusineSelectedItems.add(item);
                        }

                        @Override
                        public void onItemUncheck(FilterModel item) {
                            // remove from selected items
                            cusineSelectedItems.remove(item);
                        }
                    });
                    mRecyclerView.setAdapter(cusineAdapter);
                    cusineAdapter.notifyDataSetChanged();
                }else{
                    mRecyclerView.setVisibility(View.GONE);
                }

                // These items go into moreSelectedItems, which getPubs sends under the
                // "facilities" parameter.
                JSONArray morearry=jfilter.getJSONArray("more_filters");
                if(morearry.length()>0){
                    for(int i=0;i<morearry.length();i++){

                        Log.e("more arr i", "" + morearry.get(i));
                        FilterModel fm=new FilterModel();
                        fm.setFilterName(morearry.get(i).toString());
                        moreFilterList.add(fm);

                    }
                }
                if(moreFilterList != null && moreFilterList.size() > 0){
                    moreFilterListView.setVisibility(View.VISIBLE);
                    morefilterAdapter = new MoreFilterAdapter(moreFilterList,moreFilterListView, this,new MoreFilterAdapter.OnItemCheckListener() {
                        @Override
                        public void onItemCheck(FilterModel item) {
                            // add to selected items
                            moreSelectedItems.add(item);
                        }

                        @Override
                        public void onItemUncheck(FilterModel item) {
                            // remove from selected items
                            moreSelectedItems.remove(item);
                        }
                    });
                    moreFilterListView.setAdapter(morefilterAdapter);
                    morefilterAdapter.notifyDataSetChanged();
                }else{
                    moreFilterListView.setVisibility(View.GONE);
                }

            }else{
                Toast.makeText(this,"Error occurred while getting filters, Please try again later.",Toast.LENGTH_SHORT).show();
            }

        }


    }
    public void establishListener() {
        estAdapter.setOnItemClickListener(new FlterReAdapter.MyClickListener()  {
            @Override
            public void onItemClick(int pos, View v) {
                Log.i("est clicks", " Clicked on Item " + pos);
                Toast.makeText(FiltersActivity.this, "clecked" + v.getId(), Toast.LENGTH_LONG).show();
                FilterModel model = null;

                if (establishList != null && establishList.size() > 0) {
                    model = establishList.get(pos);
                }

                if (v.getId() == R.id.comment) {
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_btn:
                // Reset first so that a group with no current selection does not reuse the string
                // from an earlier press.
                esb= null;csb= null;msb= null;
                if(establishSelectedItems != null && establishSelectedItems.size() > 0){

                    esb = new StringBuilder();

                    // Appends a comma after every item except the last; selected A, B, C gives
                    // "A,B,C", and a single item gives just its name.
                    for (int i = 0; i < establishSelectedItems.size(); i++) {
                        Log.e("sel items", "" + establishSelectedItems.get(i).getFilterName());
                        esb.append(establishSelectedItems.get(i).getFilterName().toString());
                        if (i != establishSelectedItems.size() - 1) {
                            esb.append(",");
                        }
                    }
                    Log.e("sel items string", "" + esb.toString());

                }
                if(cusineSelectedItems != null && cusineSelectedItems.size() > 0){

                    csb = new StringBuilder();

                    for (int i = 0; i < cusineSelectedItems.size(); i++) {
                        Log.e("sel items", "" + cusineSelectedItems.get(i).getFilterName());
                        csb.append(cusineSelectedItems.get(i).getFilterName().toString());
                        if (i != cusineSelectedItems.size() - 1) {
                            csb.append(",");
                        }
                    }
                    Log.e("cu sel items string", "" + csb.toString());

                }
                if(moreSelectedItems != null && moreSelectedItems.size() > 0) {

                    msb = new StringBuilder();

                    for (int i = 0; i < moreSelectedItems.size(); i++) {
                        Log.e("sel items", "" + moreSelectedItems.get(i).getFilterName());
                        msb.append(moreSelectedItems.get(i).getFilterName().toString());
                        if (i != moreSelectedItems.size() - 1) {
                            msb.append(",");
                        }
                    }
                    Log.e("mo sel items string", "" + msb.toString());

                }
                FilterApply fa = new FilterApply();
                fa.setLatitude(this.latitude);
                fa.setLongitude(this.longitude);
                // Passed on as it is, so FilterResultsActivity may receive null (never chosen) or
                // "" (after Clear).
                fa.setSortby(sortby);
                // Each group's field is set only when that group has a selection, so groups with
                // nothing selected are left unset on the FilterApply.
                if(esb != null && esb.toString().length() > 0){
                    fa.setEstablishby(esb.toString().trim());
                }
                if(csb != null && csb.toString().length() > 0){
                    fa.setCusinesby(csb.toString());
                }
                if(msb != null && msb.toString().length() > 0){
                    fa.setMorefilterby(msb.toString());
                }
                // Wrapped in a Parcelable so it can travel as the "filter_search" extra.
                ParcelFilterApply pfa = new ParcelFilterApply(fa);
                Intent in = new Intent(this,FilterResultsActivity.class);
                in.putExtra("filter_search",pfa);
                startActivity(in);

                break;
            case R.id.clear_btn:
                // clearCheck reports an id that matches none of the listener's branches, so sortby
                // would keep its old value; it is reset to "" explicitly on the next line.
                radioGroup.clearCheck();
                sortby = "";
                clearEstFilters();
                clearCusinesFilters();
                clearMoreFilters();

        }
    }
    /**
     * Unticks every model in the adapter's list and redraws each row, then empties the selection
     * list and esb so the next Filter press sends no establishment types; data only collects a
     * per-item trace for the log.
     */
    public void clearEstFilters(){
        String data = null; // to check est data is cleared or not
        // adapter is missing while filters are loading or the list came back empty
        if (estAdapter != null) {
            List<FilterModel> stList = estAdapter.getEstList();
            for (int i = 0; i < stList.size(); i++) {
                FilterModel estItem = stList.get(i);
                estItem.setSelected(false);
                // Passing the item as a payload asks the adapter to rebind just that row so its
                // tick disappears.
                estAdapter.notifyItemChanged(i, estItem);

                if(estItem.isSelected()){
                    data = data + "has true for \n" + estItem.getFilterName().toString();
                }else{
                    data = data + "no false for \n" + estItem.getFilterName().toString()+ "  status  " +estItem.isSelected();
                }
            }
        }
        // Clearing the models alone would not update this list, because the uncheck callbacks are
        // not what drives this reset.
        if(establishSelectedItems != null && establishSelectedItems.size() > 0){
            establishSelectedItems.clear();
            esb= null;
            Log.e("after remove estsize", "" + establishSelectedItems.size());
        }
        esb= null;
        Log.e("clear data", "" + data);
    }

    /**
     * Same reset as clearEstFilters, applied to the cuisine grid, cusineSelectedItems and csb.
     */
    public void clearCusinesFilters(){
        String data = null; // to check cu data is cleared or not
        // adapter is missing while filters are loading or the list came back empty
        if (cusineAdapter != null) {
            List<FilterModel> stList = cusineAdapter.getCusinesList();
            for (int i = 0; i < stList.size(); i++) {
                FilterModel cusineItem = stList.get(i);
                cusineItem.setSelected(false);
                cusineAdapter.notifyItemChanged(i, cusineItem);

                if(cusineItem.isSelected()){
                    data = data + "cu has true for \n" + cusineItem.getFilterName().toString();
                }else{
                    data = data + "cu no false for \n" + cusineItem.getFilterName().toString()+ "  status  " +cusineItem.isSelected();
                }
            }
        }
        if(cusineSelectedItems != null && cusineSelectedItems.size() > 0){
            cusineSelectedItems.clear();
            csb= null;
            Log.e("after remove cusize", "" + cusineSelectedItems.size());
        }
        csb= null;
        Log.e("clear data", "" + data);
    }

    /**
     * Same reset as clearEstFilters, applied to the more-filters grid, moreSelectedItems and msb.
     */
    public void clearMoreFilters(){
        String data = null; // to check mu data is cleared or not
        // adapter is missing while filters are loading or the list came back empty
        if (morefilterAdapter != null) {
            List<FilterModel> stList = morefilterAdapter.getMoreList();
            for (int i = 0; i < stList.size(); i++) {
                FilterModel moreItem = stList.get(i);
                moreItem.setSelected(false);
                morefilterAdapter.notifyItemChanged(i, moreItem);

                if(moreItem.isSelected()){
                    data = data + "mu has true for \n" + moreItem.getFilterName().toString();
                }else{
                    data = data + "mu no false for \n" + moreItem.getFilterName().toString()+ "  status  " +moreItem.isSelected();
                }
            }
        }
        if(moreSelectedItems != null && moreSelectedItems.size() > 0){
            moreSelectedItems.clear();
            msb= null;
            Log.e("after remove cusize", "" + moreSelectedItems.size());
        }
        msb= null;
        Log.e("clear data", "" + data);
    }

    /**
     * Builds a form body from the coordinates, the sort key and the three joined selection
     * strings, then POSTs it to the pubs endpoint.
     */
    public void getPubs(){
        try {

            // The coordinates received from the intent are replaced with fixed values before the
            // request is built.
            latitude = 17.463684;
             longitude = 78.384119;
            Toast.makeText(this,"Your location" + latitude + "  " + longitude,Toast.LENGTH_LONG).show();
            // With either coordinate at 0.0, no request is sent and a toast is shown instead.
            if(latitude != 0.0 && longitude != 0.0) {

                String postData = URLEncoder.encode("latitude",
                        "UTF-8")
                        + "="
                        + URLEncoder.encode(String.valueOf(latitude), "UTF-8") + "&";
                postData +=  URLEncoder.encode("longitude",
                        "UTF-8")
                        + "="
                        + URLEncoder.encode(String.valueOf(longitude), "UTF-8");

                // Optional parameters are appended only when non-empty; with sortby "rating" and
                // esb "A,B" the body ends "&sort_by=rating&establishment_type=A%2CB", because
                // URLEncoder encodes the comma.
                if(sortby != null && sortby.length() > 0){
                    postData = postData + "&" +  URLEncoder.encode("sort_by",
                            "UTF-8")
                            + "="
                            + URLEncoder.encode(String.valueOf(sortby), "UTF-8");
                }
                if(esb != null && esb.toString().length() > 0){
                    postData = postData + "&" +  URLEncoder.encode("establishment_type",
                            "UTF-8")
                            + "="
                            + URLEncoder.encode(String.valueOf(esb.toString()), "UTF-8");
                }
                if(csb != null && csb.toString().length() > 0){
                    postData = postData + "&" +  URLEncoder.encode("cusines",
                            "UTF-8")
                            + "="
                            + URLEncoder.encode(String.valueOf(csb.toString()), "UTF-8");
                }
                // The "more filters" selection is sent under the key "facilities".
                if(msb != null && msb.toString().length() > 0){
                    postData = postData + "&" +  URLEncoder.encode("facilities",
                            "UTF-8")
                            + "="
                            + URLEncoder.encode(String.valueOf(msb.toString()), "UTF-8");
                }
                Asyntask1 asyntask = new Asyntask1(this,"http://api.nightout.example/app/api/v1/pubs","application/x-www-form-urlencoded",this,true,"POST");
                asyntask.setShow_progress(true);
                asyntask.execute(postData);
            }else{
                Toast.makeText(this,"Your location not find, please try again.",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
