/*
 * Shows one event's details and its packages for the "event_id" passed in the launching intent.
 * onCreate binds the views, then sends two form-encoded POST requests through Asyntask1, one for
 * the event and one for its packages, each with this activity as the listener. Both replies come
 * back to serverResponse, which picks a branch by comparing the request path. The event reply
 * fills the title, description, venue, date, time, fees and image, and the packages reply either
 * fills the RecyclerView or hides the packages section. Tapping a package opens a details dialog,
 * and tapping the pub name can open the pub's own screen.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanelio.R;
import com.quanelio.adapter.PackageListAdapter;
import com.quanelio.model.EventDetail;
import com.quanelio.model.Packages;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.TextViewEx;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class EventDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListner {

    TextView couple_fee;
    TextView female_fee;
    TextView stag_fee;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Static, so these strings are shared by all instances of this activity; getEventDetails
     * resets all three to "", and serverResponse resets pubGalleryImages on every reply.
     */
    public static String pubGalleryImages;
    public static String pubDrinkMenuImages;
    public static String pubFoodMenuImages;
    TextView pubName;
    ImageView eventImage;
    ImageView backBtn;
    public Utils utils;
    TextViewEx textViewEventDesc;
    TextView textViewEventDate;
    TextView textViewEventTime;
    TextView entryFee;
    TextView pubAddress;
    TextView screenTitle;
    SessionManager session;
    String eventId, phoneNo;
    LinearLayout lyt_package;
    RecyclerView mRecyclerView;
    ArrayList<Packages> list;
    PackageListAdapter mAdapter;
    Context mContext;
    TextView textViewTitle, facilities;
    /**
     * Stays "" until the event reply supplies the pub id, so a tap on the pub name before then
     * passes an empty id.
     */
    String mPubID = "";
    String mIsFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details);
        mContext = this;
        utils = new Utils(this);
        session = new SessionManager(this);
        imageLoader = utils.getImageLoader(this);
        options = utils.getImageOptions();
        // Both extras come from the launching intent, which must carry a Bundle; "event_id" is
        // then URL-encoded by both request methods.
        eventId = getIntent().getExtras().getString("event_id");
        mIsFrom = getIntent().getExtras().getString("isFrom");
        textViewTitle = (TextView) findViewById(R.id.title);

        backBtn = (ImageView) findViewById(R.id.button_back);
        backBtn.setOnClickListener(this);
        screenTitle = (TextView) findViewById(R.id.txt1);
        screenTitle.setText("Event Details");
        eventImage = (ImageView) findViewById(R.id.image);

        pubAddress = (TextView) findViewById(R.id.pub_address);


        lyt_package = (LinearLayout) findViewById(R.id.lyt_package);

        pubAddress = (TextView) findViewById(R.id.pub_address);

        pubName = (TextView) findViewById(R.id.pub_name);

        pubName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pub screen opens only when this activity was started with isFrom "LIST", and
                // that screen is told it came from "EVENTDETAILS".
                if(mIsFrom.equals("LIST")) {
                    Intent pubDetailsIntent = new Intent(EventDetailsActivity.this, PubDetailsActivity1.class);
                    pubDetailsIntent.putExtra("pub_id", mPubID);
                    pubDetailsIntent.putExtra("isFrom", "EVENTDETAILS");
                    startActivity(pubDetailsIntent);
                }
            }
        });
        textViewEventDate = (TextView) findViewById(R.id.dateval);
        textViewEventTime = (TextView) findViewById(R.id.timeval);
        entryFee = (TextView) findViewById(R.id.entry_fee);
        stag_fee = (TextView) findViewById(R.id.stag_value);
        female_fee = (TextView) findViewById(R.id.female_value);
        couple_fee = (TextView) findViewById(R.id.couple_value);
        textViewEventDesc = (TextViewEx) findViewById(R.id.event_details);
        facilities = (TextView) findViewById(R.id.facilities);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The two requests are sent one after the other. serverResponse handles each reply on its
        // own, so neither branch depends on the other reply arriving first.
        getEventDetails();
        getPackages();
    }

    public void getEventDetails() {
        try {
            // Builds a body of "event_id=" followed by the id, with both parts encoded as UTF-8;
            // an id of "12 a" gives "event_id=12+a". A null eventId makes encode throw, the catch
            // below prints it, and no request is sent.
            String data = URLEncoder.encode("event_id", "UTF-8") + "="
                    + URLEncoder.encode(eventId, "UTF-8");

            pubGalleryImages = "";
            pubFoodMenuImages = "";
            pubDrinkMenuImages = "";
            // This activity is the listener, so the reply reaches serverResponse with this same
            // URL as its path. That string must match the comparison there exactly, apart from
            // letter case.
            Asyntask1 asyntask = new Asyntask1(this, "http://www.venue-app.example/app/api/v1/events", "application/x-www-form-urlencoded", this, true, "POST");
            asyntask.setShow_progress(true);
            asyntask.execute(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPackages() {
        try {
            String data = URLEncoder.encode("event_id", "UTF-8") + "="
                    + URLEncoder.encode(eventId, "UTF-8");

            Asyntask1 asyntask = new Asyntask1(this, "http://www.venue-app.example/app/api/v1/packages", "application/x-www-form-urlencoded", this, true, "POST");
            asyntask.setShow_progress(true);
            asyntask.execute(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
        }
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {

        pubGalleryImages = "";

        if (path.equalsIgnoreCase("http://www.venue-app.example/app/api/v1/events")) {

            JsonParser parser = new JsonParser();
            EventDetail eventDetail = parser.getEventDetails(response, this);
            textViewTitle.setText(eventDetail.getEventName()
                    +" @ "+eventDetail.getPubName());


            // FROM_HTML_MODE_LEGACY and the two-argument fromHtml exist only from API 24, so older
            // devices use the one-argument form. Prefixing "" turns the Spanned into a plain
            // String, which drops the tags and keeps no styling spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                textViewEventDesc.setText("" + Html.fromHtml(eventDetail.getEventDescription(),Html.FROM_HTML_MODE_LEGACY), true);
            }else{

                textViewEventDesc.setText("" + Html.fromHtml(eventDetail.getEventDescription()), true);
            }


            mPubID = eventDetail.getPubId().toString();
            pubName.setText(eventDetail.getPubName());
            pubAddress.setText(eventDetail.getEventAddress());

            textViewEventDate.setText("" + eventDetail.getEventDate());
            textViewEventTime.setText(eventDetail.getEvenTime() + " " + eventDetail.getHourType());

            // A null fee leaves the layout's own text in place. Unlike the female and couple fees,
            // a stag fee of "0" is shown as the currency followed by 0, not as "Free".
            if (eventDetail.getEntryFeesStag() != null) {
                stag_fee.setText(eventDetail.getCurrency() + " " + eventDetail.getEntryFeesStag());
            }
            if (eventDetail.getEntryFeesFemale() != null) {


                // Only the exact string "0" becomes "Free"; "0.00" or " 0" fail equals and are
                // shown with the currency prefix.
                if (eventDetail.getEntryFeesFemale().equals("0")) {

                    female_fee.setText("Free");
                } else {

                    female_fee.setText(eventDetail.getCurrency() + " " + eventDetail.getEntryFeesFemale());
                }
            }
            if (eventDetail.getEntryFeesCouple() != null) {

                if (eventDetail.getEntryFeesCouple().equals("0")) {

                    couple_fee.setText("Free");
                } else {

                    couple_fee.setText(eventDetail.getCurrency() + " " + eventDetail.getEntryFeesCouple());
                }
            }
            // Trimmed, so a URL of only spaces counts as empty and displayPubImage shows the
            // placeholder instead of loading anything.
            String url = eventDetail.getEventImage().toString().trim();
            phoneNo = eventDetail.getPhoneNumber();

            displayPubImage(url, eventImage);

        }

        // A separate if rather than else-if, but a path can equal at most one of the two URLs, so
        // only one branch runs per reply.
        if (path.equalsIgnoreCase("http://www.venue-app.example/app/api/v1/packages")) {
            JsonParser parser1 = new JsonParser();
            list = parser1.getPackages(response, mContext);
            if (list != null && list.size() > 0) {

                lyt_package.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter = new PackageListAdapter(list,
                        mRecyclerView, mContext, "vehicles");
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                addAdaptorListener();
            } else {

                mRecyclerView.setVisibility(View.GONE);
                lyt_package.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Item taps open the package dialog for the tapped position; the list check keeps
     * showPackageDialog from indexing a null or empty list.
     */
    public void addAdaptorListener() {
        mAdapter.setOnItemClickListener(new PackageListAdapter
                .MyClickListener() {

            @Override
            public void onItemClick(int position, View v) {

                if (list != null && list.size() > 0) {
                    showPackageDialog(position);
                }

                if (v.getId() == R.id.row_item) {

                }
            }
        });
    }

    /**
     * A non-empty URL is loaded by Glide against the application context, showing the placeholder
     * until the image arrives and then cross-fading it in, centre-cropped. A null or empty URL
     * sets the placeholder straight away.
     */
    public void displayPubImage(String url, ImageView imgView) {
        if (url != null && url.toString().length() > 0) {
            Glide
                    .with(getApplicationContext()).load(url)
                    .placeholder(R.drawable.imgplaceholder)
                    .crossFade()
                    .centerCrop()
                    .into(imgView);
        } else {
            imgView.setImageResource(R.drawable.imgplaceholder);
        }
    }

    /**
     * Builds a dialog from a custom layout and fills it from the package at position, which must
     * be a valid index into list. text3 shows the discounted fee and text4 the actual fee, each
     * after the currency, and the OK button dismisses the dialog.
     */
    public void showPackageDialog(int position) {
        Packages pkgs = list.get(position);
        pkgs.getPackageId();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        // Inflated with a null parent because the dialog supplies its own container once setView
        // is applied.
        final View dialogView = inflater.inflate(R.layout.dialog_package_details, null);
        dialogBuilder.setView(dialogView);

        final android.support.v7.app.AlertDialog packageDialog = dialogBuilder.create();

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText("" + pkgs.getPackageName().toString());

        ImageView img = (ImageView) dialogView.findViewById(R.id.image);
        String url = pkgs.getPackageImage().toString().trim();
        displayPubImage(url, img);

        TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
        text1.setText("Max " + pkgs.getPersonsAllowed() + " People");

        TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
        text2.setText("Valid Till " + pkgs.getValidTill() + " " + pkgs.getHourType());

        TextView text3 = (TextView) dialogView.findViewById(R.id.text3);
        text3.setText(pkgs.getCurrency() + " " + pkgs.getDicsountFees());

        TextView text4 = (TextView) dialogView.findViewById(R.id.text4);
        text4.setText(pkgs.getCurrency() + " " + pkgs.getActualFees());

        TextView text7 = (TextView) dialogView.findViewById(R.id.text7);
        // Uses the same API 24 split as the event description, but the Spanned is set directly, so
        // its HTML styling is kept here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            text7.setText(Html.fromHtml(pkgs.getPackageDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            text7.setText(Html.fromHtml(pkgs.getPackageDescription()));
        }
        Button btnOk = (Button) dialogView.findViewById(R.id.dialogButtonOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageDialog.dismiss();
            }
        });
        packageDialog.show();
    }
}
