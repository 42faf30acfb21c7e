/*
 * Finishes account creation after a social sign-in. It prefills the name, email, social id and
 * picture from the session, hides the password, user-id and social-button views, and collects
 * mobile, gender, birth date, city, town and about text. A sign-up click copies the view values
 * into fields, checks them in a fixed order, then posts a URL-encoded form to the social_login
 * endpoint through Asyntask1. The reply comes back in serverResponse, which on success stores the
 * returned id and opens LocationUsingGooglePlay. The date picker writes its choice back through
 * onDateSet.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener, the Asyntask1 response listener and the date-set
 * listener, so each callback lands in one of the methods below.
 */
public class SocialSignup extends Activity implements View.OnClickListener, ResponseListner, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    TextView termConditions, title1,title2,title3;
    CheckBox rememberChk;
    ImageView fbLogin, googlePlusLogin,backButton;
    Button btnSignUp;
   /**
    * socialname comes from the "social_name" intent extra and socialid and profilepicUrl from the
    * session, while aboutval and dobVal are read from their views only on a sign-up click.
    */
   String socialname,socialid,profilepicUrl,aboutval,dobVal;
    EditText password, email_id,fullNameTv, mobileTv,cityTv, townTv,about_tv,userId;
    Spinner gender;
    /**
     * genderVal starts as "gender", which validateForm rejects case-insensitively just like the
     * "Gender" placeholder, so a gender must be picked or preselected before sign-up passes.
     */
    String emailVal,fullNameVal,mobileVal, usernameVal, passwordVal,cityVal,townVal,genderVal="gender";
    /**
     * Index 0 is the placeholder label, and spinner positions index straight into this array
     * because the adapter is built on it.
     */
    String[] spinnerValues = new String[]{"Gender", "Male", "Female"};
    Utils utils;
    Resources res;
    SessionManager session;
    TextView dobTv;
    LinearLayout social_lyt,line_lyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_login_activity);
        initViews();
    }

    public void initViews() {
        res = getResources();
        utils = new Utils(this);
        session = new SessionManager(this);
        title1 = (TextView) findViewById(R.id.app_title);
        title2 = (TextView) findViewById(R.id.txt_or);
        termConditions = (TextView) findViewById(R.id.tv_createacc);
        fbLogin = (ImageView) findViewById(R.id.fb_login);
        googlePlusLogin = (ImageView) findViewById(R.id.googleplus_login);
        email_id = (EditText) findViewById(R.id.email_id);
        password = (EditText) findViewById(R.id.password);
        userId=(EditText)findViewById(R.id.user_id);
        rememberChk = (CheckBox) findViewById(R.id.checkbox_remember);
        mobileTv = (EditText) findViewById(R.id.mobile_no);
        fullNameTv = (EditText) findViewById(R.id.full_name);
        dobTv=(TextView) findViewById(R.id.dob_tv);
        cityTv=(EditText) findViewById(R.id.city_tv);
        townTv=(EditText) findViewById(R.id.town_tv);
        gender=(Spinner) findViewById(R.id.gender_spinner);
        about_tv=(EditText) findViewById(R.id.about_tv);
        btnSignUp = (Button) findViewById(R.id.btn_sign_in);
        social_lyt=(LinearLayout) findViewById(R.id.social_lyt);
        line_lyt=(LinearLayout) findViewById(R.id.line_lyt);
        title3=(TextView) findViewById(R.id.txt1);
        backButton = (ImageView) findViewById(R.id.button_back);
        title3.setText("");
        gender.setAdapter(new MyAdapter(SocialSignup.this, R.layout.spinner_item, spinnerValues));
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text itself is stored, so "Male" or "Female" is what gets sent as the
                // gender value.
                genderVal = spinnerValues[position];


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Identity comes from the social account, so the social buttons, separator, user-id and
        // password views are hidden and never read.
        social_lyt.setVisibility(View.GONE);
        line_lyt.setVisibility(View.GONE);
        userId.setVisibility(View.GONE);
        password.setVisibility(View.GONE);
        socialname=getIntent().getStringExtra("social_name");
        title1.setText("Creating account with "+socialname);
        // Concatenating with "" always yields a String, so a missing session value shows up as the
        // text "null" rather than an empty field.
        socialid=""+session.getUserID();
        fullNameTv.setText(""+session.getUserName());
        email_id.setText(""+session.getUserLoginMail());
        profilepicUrl=session.getUserPic();
        // The default uses the same day-month-year form that onDateSet writes, so the birth-date
        // check passes even if the picker is never opened.
        dobTv.setText("1-1-1990");
        // Position 1 preselects "Male".
        gender.setSelection(1);
        btnSignUp.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dobTv.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A dialog fragment shown earlier can be recreated with this activity after a
        // configuration change, so finding it by the tag used in onClick and reattaching the
        // listener sends its date to this instance.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager()
                .findFragmentByTag("Datepickerdialog");

        if (dpd != null)
            dpd.setOnDateSetListener(SocialSignup.this);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows. For
     * example, an empty name and a bad email report only the name. The *Val fields must already
     * have been read by the sign-up click.
     */
    public boolean validateForm() {
        boolean valid = true;

        if (fullNameVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_fullname));
            requestFocus(fullNameTv);
            valid = false;
        }
        else if (emailVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_email));
            requestFocus(email_id);
            valid = false;
        } else if (!isValidEmail(emailVal)) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_valid_email));
            requestFocus(email_id);
            valid = false;
        }
        else if (mobileVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_mobile));
            requestFocus(mobileTv);
            valid = false;
        } else if(!isValidMobile(mobileVal)) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_valid_mobile));
            requestFocus(mobileTv);
            valid = false;
        }
        else if (genderVal.isEmpty() || genderVal.equalsIgnoreCase("Gender")) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_gender));
            valid = false;
        }
        else if (dobVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_dob));
            valid = false;
        }
        else if (cityVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_city));
            requestFocus(cityTv);
            valid = false;
        }
        else if (townVal.isEmpty()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.input_town));
            requestFocus(townTv);
            valid = false;
        }
        else if (!rememberChk.isChecked()) {
            utils.MsgDialog(SocialSignup.this, res.getString(R.string.app_name), res.getString(R.string.aggre_err));
            valid = false;
        }
        return valid;
    }

    private static boolean isValidEmail(String email) {
        // The empty check short-circuits, so the pattern is never run on a null or empty string.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private static boolean isValidMobile(String mobile) {
        // The whole string must match: an optional "+91" with an optional dash or space, an
        // optional 0, an optional 91, then 7, 8 or 9 and nine more digits. So "+91 9876543210" and
        // "9876543210" pass, while "6876543210" fails.
        String mobilePattern ="^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$";
        return mobile.matches(mobilePattern);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                Intent in = new Intent(this, LoginActivity.class);
                // Clearing the task makes LoginActivity the only screen left, and finish removes
                // this one as well.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
                break;
            case R.id.dob_tv:
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date, not on the date currently shown.
                DatePickerDialog dpd = DatePickerDialog.newInstance(SocialSignup.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.vibrate(true);
                // The dialog closes when the activity pauses.
                dpd.dismissOnPause(true);
                dpd.setAccentColor(Color.parseColor("#FF5722"));
                // This tag must match the one onResume looks up.
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;

            case R.id.btn_sign_in:

                // Values are trimmed, so input made only of spaces counts as empty in
                // validateForm.
                fullNameVal = fullNameTv.getText().toString().trim();
                emailVal = email_id.getText().toString().trim();
                mobileVal = mobileTv.getText().toString().trim();
                dobVal=dobTv.getText().toString().trim();
                cityVal=cityTv.getText().toString().trim();
                townVal=townTv.getText().toString().trim();
                aboutval=about_tv.getText().toString().trim();
                boolean isFormValid = validateForm();
                if (isFormValid) {
                    userRegister();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each key and value is URL-encoded as UTF-8 and joined as key=value pairs separated by "&".
     * For example, the name "Ana Ray" becomes "name=Ana+Ray&".
     */
    public void userRegister() {

        try{
            String   data = URLEncoder.encode("name", "UTF-8")  + "=" +   URLEncoder.encode(fullNameVal, "UTF-8") + "&";

            // A non-empty social name sends the email under "email_social", and otherwise under
            // "email".
            if(socialname!=null &&socialname!="" && socialname.length()>0){
                data +=   URLEncoder.encode("email_social", "UTF-8")  + "=" +   URLEncoder.encode(emailVal, "UTF-8") + "&";
            }else{
                data +=   URLEncoder.encode("email", "UTF-8")  + "=" +   URLEncoder.encode(emailVal, "UTF-8") + "&";
            }
            data +=   URLEncoder.encode("mobile", "UTF-8")  + "=" +   URLEncoder.encode(mobileVal, "UTF-8") + "&";
            data +=   URLEncoder.encode("gender", "UTF-8")  + "=" +   URLEncoder.encode(genderVal, "UTF-8") + "&";
            data +=   URLEncoder.encode("dob", "UTF-8")  + "=" +   URLEncoder.encode(dobVal, "UTF-8") + "&";
            data +=   URLEncoder.encode("current_city", "UTF-8")  + "=" +   URLEncoder.encode(cityVal, "UTF-8") + "&";
            data +=   URLEncoder.encode("hometown", "UTF-8")  + "=" +   URLEncoder.encode(townVal, "UTF-8") + "&";
            // "cover" is always sent with an empty value.
            data +=   URLEncoder.encode("cover", "UTF-8")  + "=" +   URLEncoder.encode("", "UTF-8") + "&";
            // The picture key is always present and is empty when the session gave no picture URL.
            if(profilepicUrl!=null &&profilepicUrl !="" && profilepicUrl.length()>0){
                data +=   URLEncoder.encode("picture", "UTF-8")  + "=" +   URLEncoder.encode(profilepicUrl, "UTF-8") + "&";
            }else{
                data +=   URLEncoder.encode("picture", "UTF-8")  + "=" +   URLEncoder.encode("", "UTF-8") + "&";
            }
            data +=   URLEncoder.encode("about", "UTF-8")  + "=" +   URLEncoder.encode(aboutval, "UTF-8") + "&";
            data +=   URLEncoder.encode("social_name", "UTF-8")  + "=" +   URLEncoder.encode(socialname, "UTF-8") + "&";
            // The last pair has no trailing "&".
            data +=   URLEncoder.encode("socialid", "UTF-8")  + "=" +   URLEncoder.encode(socialid, "UTF-8");

            // This URL is also the requestPath that serverResponse compares against to recognise
            // the reply.
            Asyntask1 task = new Asyntask1(SocialSignup.this, "https://www.socialapp.example/app/api/v1/social_login", "application/x-www-form-urlencoded", this,true,"POST");
            task.setShow_progress(true);
            task.execute(new String[]{data});

        }catch (Exception e){
            // If encoding throws, the trace is printed and no request is sent.
            e.printStackTrace();
        }
    }


    @Override
    public void serverResponse(String response, String requestPath) throws JSONException, Exception {
        // Replies from any other request path are ignored.
        if (requestPath.equalsIgnoreCase("https://www.socialapp.example/app/api/v1/social_login")) {
            JSONObject job = new JSONObject(response);
            String status = null;
            String message=null;
            // status stays null when the reply has no "error" key, so the comparison below relies
            // on the server always sending it.
            if (!job.isNull("error")) {
                status = job.getString("error");
            }
            if (!job.isNull("message")) {
                message = job.getString("message");
            }
            // An "error" value of "false" means success. The user is marked saved, and the id is
            // stored if present before the next screen opens.
            if (status.equalsIgnoreCase("false")) {
                session.isuserSaved("true");
                if (!job.isNull("id")) {
                    session.saveLoginUserID(job.getString("id"));
                }

                Toast.makeText(SocialSignup.this, "Login successfully", Toast.LENGTH_SHORT).show();
                Intent homeIntent = new Intent(SocialSignup.this, LocationUsingGooglePlay.class);
                startActivity(homeIntent);
                finish();

            }else{
                // On failure the saved flag is reset and the server message is appended to the
                // toast, or the text "null" if none was sent.
                session.isuserSaved("false");
                Toast.makeText(SocialSignup.this, "Login failed. "+message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1, and there is no zero padding. For example, 15
        // March 1995 arrives as month 2 and becomes "15-3-1995".
        String selDate=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
        dobTv.setText(selDate);
    }

    /**
     * Inflates a fresh spinner_item row on every call, ignoring convertView, and uses it for both
     * the closed spinner and its dropdown.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId,
                         String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            View mySpinner = getLayoutInflater().inflate(R.layout.spinner_item,
                    parent, false);
            TextView subSpinner = (TextView) mySpinner
                    .findViewById(R.id.sub_text_seen);
            // The label is read from the outer spinnerValues array, which is the same array this
            // adapter was built on, so positions line up.
            subSpinner.setText(spinnerValues[position]);
            return mySpinner;
        }
    }
}
