/*
 * Shows either the privacy policy or the terms and conditions, chosen by the "screen_type" extra
 * on the launching intent. onCreate binds the views, sets the titles and starts one GET request
 * through Asyntask1 with this activity as listener. The reply comes back through serverResponse,
 * which reads the matching field from the JSON and renders it in the WebView. screenType is the
 * shared state: it is read once in onCreate and read again when the reply arrives, to decide which
 * field to show.
 */
package com.quanelio.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListner {

    ImageView closeBtn,pubImage;
    TextView pubTitle, posteddate, contenttv,screenTitle,posteddateTv,rating;
    WebView content_webview;
    String screenType,id;
    public Utils utils;
    LinearLayout post_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.general_settings_details);
        utils=new Utils(this);
        closeBtn = (ImageView) findViewById(R.id.button_back);
        pubImage = (ImageView) findViewById(R.id.image);
        post_date = (LinearLayout) findViewById(R.id.post_date);
        post_date.setVisibility(View.GONE);
        screenTitle = (TextView) findViewById(R.id.txt1);
        pubTitle = (TextView) findViewById(R.id.pub_title);
        posteddateTv = (TextView) findViewById(R.id.posteddatetv);
        posteddate = (TextView) findViewById(R.id.posteddate);
        contenttv = (TextView) findViewById(R.id.contenttv);
        content_webview = (WebView) findViewById(R.id.content_webview);
        // JavaScript is enabled so that scripts inside the HTML returned by the server can run in
        // the WebView.
        content_webview.getSettings().setJavaScriptEnabled(true);

        closeBtn.setOnClickListener(this);

        id = "1";
        // getExtras() returns null when the intent has no extras, so the activity must be started
        // with the "screen_type" extra; GeneralSettingsActivity passes "privacy" or "terms".
        screenType = getIntent().getExtras().getString("screen_type");

        // The date row is made visible again. Of its children only posteddateTv is shown, and it
        // holds the page title rather than a date.
        post_date.setVisibility(View.VISIBLE);
        posteddateTv.setVisibility(View.VISIBLE);
        posteddate.setVisibility(View.GONE);
        pubTitle.setVisibility(View.GONE);
        // Any value other than "privacy" or "terms" (case-insensitive) leaves the titles unset and
        // sends no request, so the WebView stays empty.
        if(screenType !=null && screenType !="" && screenType.length() > 0){
            if(screenType.equalsIgnoreCase("privacy")) {
                screenTitle.setText("Privacy Policy");
                posteddateTv.setText("Privacy Policy");
                getPrivacyPolicy();
            }else if(screenType.equalsIgnoreCase("terms")){
                gettermsAndCondtions();
                screenTitle.setText("Terms & Conditions");
                posteddateTv.setText("Terms & Conditions");
            }
        }





    }

    /**
     * Both fetch methods send the same request. serverResponse, not the request, decides which
     * document is shown, by checking screenType.
     */
    public void getPrivacyPolicy(){
        try {
            Asyntask1 exe=new Asyntask1(GSDetailsActivity.this,"http://api.service-host.example/app/api/v1/sitedata","application/x-www-form-urlencoded",GSDetailsActivity.this,false,"GET");
            exe.setShow_progress(true);
            // serverResponse matches the reply against this same URL string, so the two must be
            // changed together.
            exe.execute("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Any exception while building or starting the task is printed and swallowed, which leaves the
     * screen blank with no message to the user.
     */
    public void gettermsAndCondtions(){
        try {
            Asyntask1 exe=new Asyntask1(GSDetailsActivity.this,"http://api.service-host.example/app/api/v1/sitedata","application/x-www-form-urlencoded",GSDetailsActivity.this,false,"GET");
            exe.setShow_progress(true);
            exe.execute("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()){
            case R.id.button_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void serverResponse(String result, String url) throws JSONException, Exception {
        // Replies for any other URL are ignored.
        if (url.equalsIgnoreCase("http://api.service-host.example/app/api/v1/sitedata")) {
            JSONObject jresponse;
            String error = null;

            String message = null;
            // Malformed text makes the JSONObject constructor throw JSONException, which leaves
            // serverResponse as its signature declares.
            jresponse = new JSONObject(result);
            if (!jresponse.isNull("error")) {
                error = jresponse.getString("error");
            }
            if (!jresponse.isNull("message")) {
                message = jresponse.getString("message");
            }
            // "error" is compared as text, so only "false" in any case counts as success. A reply
            // such as {"message":"x"} has no error field, so it falls to the toast and shows "x".
            if (error != null && error.equalsIgnoreCase("false")) {
                if(screenType !=null && screenType !="" && screenType.length() > 0){
                    if(screenType.equalsIgnoreCase("privacy")) {
                        if (!jresponse.isNull("privacy_policy")) {
                            String content =jresponse.getString("privacy_policy");
                            String mimeType = "text/html";
                            String encoding = "UTF-8";

                            // The content is wrapped in a minimal page with justified text. For
                            // example, "<p>Hi</p>" becomes that body tag, then "<p>Hi</p>", then
                            // the closing tags.
                            String data = "<html><body  style=\"text-align:justify;\">";
                            data=data+content;
                            data=data+"</body></html>";
                            // With a null base URL the page loads as about:blank, so relative
                            // links and images in the content do not resolve against any server.
                            content_webview.loadDataWithBaseURL(null, data, mimeType, encoding, null);
                        }else{
                            String mimeType = "text/html";
                            String encoding = "UTF-8";
                            // The placeholder is plain text sent as text/html, shown without the
                            // justified wrapper.
                            String data = "NO data available";
                            content_webview.loadDataWithBaseURL(null, data, mimeType, encoding, null);
                        }
                    }else if(screenType.equalsIgnoreCase("terms")){
                        // Same handling as the privacy branch, but it reads the
                        // "terms_and_condition" field.
                        if (!jresponse.isNull("terms_and_condition")) {
                            String content =jresponse.getString("terms_and_condition");
                            String mimeType = "text/html";
                            String encoding = "UTF-8";
                            String data = "<html><body  style=\"text-align:justify;\">";
                            data=data+content;
                            data=data+"</body></html>";
                            content_webview.loadDataWithBaseURL(null, data, mimeType, encoding, null);
                        }else{
                            String mimeType = "text/html";
                            String encoding = "UTF-8";
                            String data = "NO data available";
                            content_webview.loadDataWithBaseURL(null, data, mimeType, encoding, null);
                        }

                    }

                }

            }else{
                // Concatenating with "" turns a missing message into the text "null".
                Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Glide shows the placeholder until the image loads, then center-crops it into pubImage. A
     * null or empty URL leaves the view unchanged.
     */
    public void displayImage(String url){
        if(url !=null && url.toString().length() > 0){

            Glide.with(getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.imgplaceholder)
                    .crossFade()
                    .centerCrop()
                    .into(pubImage);


        }
    }
}
