/*
 * Runs the account registration form. Text fields, a gender spinner, a date picker for date of
 * birth and an agreement checkbox are read into string fields only when the sign-up button is
 * pressed. validateForm then checks them in a fixed order and shows one message for the first
 * failure. A valid form is posted as a URL-encoded body through Asyntask1. serverResponse passes
 * the reply to JsonParser and opens the login screen when it reports success.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;

public class SignupActivity extends Activity implements View.OnClickListener,ResponseListner,DatePickerDialog.OnDateSetListener
{
    TextView title1,title2,termConditions,title_des,title3,app_title,forgotPassword,dobTv;
    ImageView fbLogin,googlePlusLogin,twitterLogin,backButton;
    EditText email_id,password,userId,mobileTv,fullNameTv,cityTv,townTv;
    LinearLayout social_lyt,line_lyt;
    Button btnSignUp;
    CheckBox rememberChk;
    /**
     * Filled only in the sign-up click handler. validateForm reads them, so it must not run before
     * that handler has assigned them.
     */
    String emailVal,usernameVal,passwordVal,mobileVal,fullNameVal,dobVal,cityVal,townVal;
    /**
     * This starts at the placeholder value, which validateForm rejects ignoring case, just as it
     * rejects "Gender" from spinner position 0.
     */
    String genderVal="gender";
    Utils utils;
    Resources res;
    /**
     * Index 0 is the placeholder. Both the spinner listener and MyAdapter index this array by
     * position, so it is the single list of choices.
     */
    String[] spinnerValues={"Gender","Male","Female"};
    Spinner gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signup_activity);
        initViews();
    }

    public void initViews()
    {
        res = getResources();
        utils = new Utils(this);
        title1=(TextView)findViewById(R.id.app_title);
        title2=(TextView)findViewById(R.id.txt_or);
        termConditions=(TextView)findViewById(R.id.tv_createacc);

        fbLogin=(ImageView)findViewById(R.id.fb_login);
        googlePlusLogin=(ImageView)findViewById(R.id.googleplus_login);

        email_id=(EditText)findViewById(R.id.email_id);
        password=(EditText)findViewById(R.id.password);
        userId=(EditText)findViewById(R.id.user_id);
        rememberChk=(CheckBox)findViewById(R.id.checkbox_remember);

        mobileTv=(EditText)findViewById(R.id.mobile_no);
        fullNameTv=(EditText)findViewById(R.id.full_name);
        dobTv=(TextView)findViewById(R.id.dob_tv);
        cityTv=(EditText)findViewById(R.id.city_tv);
        townTv=(EditText)findViewById(R.id.town_tv);
        gender=(Spinner)findViewById(R.id.gender_spinner);

        btnSignUp=(Button)findViewById(R.id.btn_sign_in);
        title3=(TextView)findViewById(R.id.txt1);
        backButton=(ImageView)findViewById(R.id.button_back);



        title3.setText("");
        title1.setText("Create New Account");

        social_lyt=(LinearLayout)findViewById(R.id.social_lyt);
        line_lyt=(LinearLayout)findViewById(R.id.line_lyt);

        // The adapter renders each row from spinnerValues through the spinner_item layout.
        gender.setAdapter(new MyAdapter(SignupActivity.this, R.layout.spinner_item,spinnerValues));
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position maps straight to its label, so a sent gender is "Male" or
                // "Female".
                genderVal = spinnerValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hides the social-login and divider sections, which this layout shares with another
        // screen.
        social_lyt.setVisibility(View.GONE);
        title1.setVisibility(View.VISIBLE);
        line_lyt.setVisibility(View.GONE);

        btnSignUp.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dobTv.setOnClickListener(this);

    }

    /**
     * A date picker found under the same tag after the activity is recreated gets this instance as
     * its listener. This lets onDateSet update the current views.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag(
                "Datepickerdialog");
        if (dpd != null)
            dpd.setOnDateSetListener(this);
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its message. Gender, date
     * of birth and the checkbox fail without moving focus, since they are not text inputs.
     */
    public boolean validateForm()
    {
        boolean isValid=true;

        if(fullNameVal.isEmpty())
        {
            utils.MsgDialog(this, res.getString(R.string.app_name), res.getString(R.string.input_fullname));
            requestFocus(fullNameTv);
            isValid=false;
        }
        else  if(usernameVal.isEmpty())
        {
            utils.MsgDialog(this, res.getString(R.string.app_name), res.getString(R.string.input_username));
            requestFocus(userId);
            isValid=false;
        }
            else if(passwordVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_password));
            requestFocus(password);
            isValid=false;
        }
        else if(emailVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_email));
            requestFocus(email_id);
            isValid=false;
        }
        else if(!isValidEmail(emailVal))
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_valid_email));
            requestFocus(email_id);
            isValid=false;
        }
        else if(mobileVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_mobile));
            requestFocus(mobileTv);
            isValid=false;
        }
       else if(!isValidMobile(mobileVal))
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_valid_mobile));
            requestFocus(mobileTv);
            isValid=false;
        }
        else if(genderVal.isEmpty()||genderVal.equalsIgnoreCase("Gender"))
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_gender));
            isValid=false;
        }
        else if(dobVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_dob));
            isValid=false;
        }
        else if(cityVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_city));
            requestFocus(cityTv);
            isValid=false;
        }
        else if(townVal.isEmpty())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.input_town));
            requestFocus(townTv);
            isValid=false;
        }
        else if(!rememberChk.isChecked())
        {
            utils.MsgDialog(this,res.getString(R.string.app_name),res.getString(R.string.aggre_err));
            isValid=false;
        }
        return isValid;
    }

    private static boolean isValidEmail(String email) {
        // Rejects empty input before the platform's email pattern is applied.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Ten-digit number starting with 7, 8 or 9, optionally prefixed by +91, 0 or 91
    private static boolean isValidMobile(String mobile)
    {
        // Examples: "+91 9876543210", "09876543210" and "919876543210" match. "6876543210" fails
        // its first digit, and "98765" is too short.
        String mobilePattern = "^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$";
        return mobile.matches(mobilePattern);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.button_back:
                finish();
                break;

            case R.id.dob_tv:
                // The picker opens on today's date.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                dpd.vibrate(true);
                // The picker closes when the activity pauses, so it is not left showing after the
                // user leaves the screen.
                dpd.dismissOnPause(true);
                dpd.setAccentColor(Color.parseColor("#FF5722"));
                // This tag must match the one onResume uses to find the picker again.
                dpd.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.btn_sign_in:

                // Every value is trimmed before validation. The date of birth is read from the
                // text that onDateSet wrote into dobTv.
                emailVal=email_id.getText().toString().trim();
                passwordVal=password.getText().toString().trim();
                usernameVal=userId.getText().toString().trim();
                mobileVal=mobileTv.getText().toString().trim();
                fullNameVal=fullNameTv.getText().toString().trim();
                dobVal=dobTv.getText().toString().trim();
                cityVal=cityTv.getText().toString().trim();
                townVal=townTv.getText().toString().trim();
                boolean isFormValid=validateForm();
                if(isFormValid) {
                    userRegister();
                }
                break;


        }
    }

    /**
     * Builds the form body in a fixed key order, for example
     * "name=Ann+Lee&email=...&gender=Female&dob=5-3-2001&...&password=...". URLEncoder escapes
     * every value. Any exception is swallowed, so a failure here sends nothing and shows nothing.
     */
    public void userRegister()
    {
        try {

            String data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(fullNameVal, "UTF-8") + "&";
            data += URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(emailVal, "UTF-8") + "&";
            data += URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(usernameVal, "UTF-8") + "&";
            data += URLEncoder.encode("gender", "UTF-8") + "=" + URLEncoder.encode(genderVal, "UTF-8") + "&";
            data += URLEncoder.encode("dob", "UTF-8") + "=" + URLEncoder.encode(dobVal, "UTF-8") + "&";
            data += URLEncoder.encode("current_city", "UTF-8") + "=" + URLEncoder.encode(cityVal, "UTF-8") + "&";
            data += URLEncoder.encode("hometown", "UTF-8") + "=" + URLEncoder.encode(townVal, "UTF-8") + "&";
            data += URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(mobileVal, "UTF-8") + "&";
            data += URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(passwordVal, "UTF-8");

            // This path must match the one serverResponse checks.
            Asyntask1 task = new Asyntask1(this,"https://www.appservice.example/app/api/v1/register","application/x-www-form-urlencoded",this,true,"POST");
            task.setShow_progress(true);
            task.execute(data);
        }catch (Exception e)
        {

        }
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        if (path.equalsIgnoreCase("https://www.appservice.example/app/api/v1/register")) {
            JsonParser parser = new JsonParser();
            if (parser.isUserRegister(response,this))
            {
                 Intent homeIntent = new Intent(this, LoginActivity.class);
                 startActivity(homeIntent);
                 finish();
            }
        }
    }

    /**
     * Serves the same custom view for the closed spinner and its dropdown rows. A fresh row is
     * inflated on every call, ignoring convertView, and the label comes from the outer
     * spinnerValues array.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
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
            View mySpinner = getLayoutInflater().inflate(R.layout.spinner_item, parent,
                    false);
            TextView subSpinner = (TextView) mySpinner
                    .findViewById(R.id.sub_text_seen);
            subSpinner.setText(spinnerValues[position]);

            return mySpinner;
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Builds an unpadded day-month-year string. The picker's month is zero-based, hence the
        // +1. Picking 5 March 2001 gives monthOfYear 2 and the text "5-3-2001", which is later
        // sent as dob.
        String selDate=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
        dobTv.setText(selDate);

    }
}
