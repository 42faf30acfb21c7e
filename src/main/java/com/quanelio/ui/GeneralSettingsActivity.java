/*
 * A settings menu screen that fetches support contact details from the site-data endpoint when it
 * is created. It offers rows for privacy, terms, email and phone. initUI wires the four rows and
 * the back button to onClick, then getSiteData starts the request. serverResponse stores email and
 * phone in fields that sendEmail and the contact row read later, so both are null until a
 * successful reply arrives. The privacy and terms rows open GSDetailsActivity with a "screen_type"
 * extra. A change-password dialog with field validation is also defined here.
 */
package com.quanelio.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSettingsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListner {
    private Toolbar toolbar;
    private Resources res;
    private Context context;
    ImageView closeBtn;
    private TextView textProfile, textChngePassword,textgsettings, textContactus, screenTitle;
    private Typeface robotBold, robotRegular;
    private LinearLayout privacyPolicy,contctLyt,termsConditions,emailLyt;
    private boolean valid = false;
    /**
     * Set only by serverResponse after a successful site-data reply. They stay null before that,
     * or when the reply lacks the field.
     */
    String email, phone;
    Utils utils;

    /**
     * Holds the dialog most recently built by displayCustomDialog, so its cancel listener can
     * dismiss it; each call replaces it.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_settings_activity);
        initUI();
    }
    private void initUI() {
        // context is this activity. onClick and the dialog builder both depend on it, so it must
        // be set before any click can arrive.
        context = this;
        res = getResources();
        utils=new Utils(context);
        closeBtn = (ImageView) findViewById(R.id.button_back);
        screenTitle = (TextView) findViewById(R.id.txt1);
        // The IDs do not match the rows' roles: profile_lyt is the privacy row and password_lyt is
        // the terms row. onClick switches on these same IDs.
        privacyPolicy = (LinearLayout) findViewById(R.id.profile_lyt);
        termsConditions = (LinearLayout) findViewById(R.id.password_lyt);
        contctLyt = (LinearLayout) findViewById(R.id.contact_lyt);
        emailLyt = (LinearLayout) findViewById(R.id.mail_llyt);
        textProfile = (TextView) findViewById(R.id.tv_title);
        textChngePassword = (TextView) findViewById(R.id.tv_desc);

        screenTitle.setText("General Settings");
        closeBtn.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        termsConditions.setOnClickListener(this);
        emailLyt.setOnClickListener(this);
        contctLyt.setOnClickListener(this);
        // The request starts as soon as the views are wired. A tap that arrives before the reply
        // sees null email and phone.
        getSiteData();
    }
    public void getSiteData(){
        try {
            // This is the same endpoint as GSDetailsActivity, and serverResponse compares the
            // reply against this exact URL string.
            Asyntask1 exe=new Asyntask1(GeneralSettingsActivity.this,"http://api.service-host.example/app/api/v1/sitedata","application/x-www-form-urlencoded",GeneralSettingsActivity.this,false,"GET");
            exe.setShow_progress(true);
            exe.execute("");
        }catch (Exception e){
            // A failure here is only printed, so email and phone stay null.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                finish();
                break;
            case R.id.profile_lyt:
                // The extra values must match the strings GSDetailsActivity checks, "privacy" and
                // "terms" (case-insensitive).
                startActivity(new Intent(context, GSDetailsActivity.class).putExtra("screen_type","privacy"));
                break;
            case R.id.password_lyt:
                startActivity(new Intent(context, GSDetailsActivity.class).putExtra("screen_type","terms"));
                break;
            case R.id.mail_llyt:
                sendEmail();
                break;
            case R.id.contact_lyt:
                // phone is passed both in the prompt text and as the last argument. Before the
                // site-data reply it is null, so the prompt reads "...make a call to null".
                utils.MsgDialog1(res.getString(R.string.app_name), "Are you sure you want to make a call to " + phone, "phonecall", phone);
                break;
            default:
                break;
        }
    }

    public void sendEmail(){
        try {
            // ACTION_SEND with the message/rfc822 type limits the chooser to apps that accept
            // email messages. Subject and body are left empty.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
            i.putExtra(Intent.EXTRA_SUBJECT, "");
            i.putExtra(Intent.EXTRA_TEXT   , "");
            startActivity(Intent.createChooser(i, "Send mail to Support Team"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed in your mobile.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the password dialog from password_change_dialog. OK acts only when type is "cp" (any
     * case): it validates the three fields and, when they are valid, URL-encodes them into a form
     * body. catDesc is not read.
     */
    public void displayCustomDialog(String title,String catDesc,String type){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.password_change_dialog, null, false);
        // Touches outside the dialog do not close it; it closes with Cancel or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogLayout);
        // The window background is made transparent, so only the layout's own white background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout lyt=(RelativeLayout)dialog.findViewById(R.id.dialog_lyts);
        lyt.getBackground();
        lyt.setBackgroundColor(Color.parseColor("#ffffff"));

        TextView txtTitle=(TextView) dialog.findViewById(R.id.tv_cat_name);
        final EditText currentPasswordEdit=(EditText) dialog.findViewById(R.id.edit_entertitle);
        final EditText newPasswordEdit=(EditText) dialog.findViewById(R.id.edit_enterdescription);
        final EditText confirmPasswordEdit=(EditText) dialog.findViewById(R.id.edit_address);
        Button btn_ok=(Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel=(Button) dialog.findViewById(R.id.btn_cancel);
        txtTitle.setText(""+title);
        currentPasswordEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(type.equalsIgnoreCase("cp")){
                        // Input is trimmed before validation. A field of only spaces counts as
                        // empty, and "  ab " is checked and encoded as "ab".
                        String oldPwd=currentPasswordEdit.getText().toString().trim();
                        String newPwd=newPasswordEdit.getText().toString().trim();
                        String confitmPwd=confirmPasswordEdit.getText().toString().trim();
                        boolean isVal=changePasswordValidations(oldPwd,newPwd,confitmPwd,currentPasswordEdit,newPasswordEdit,confirmPasswordEdit);
                        if(isVal){
                            // For example, old "a b" and new "c&d" encode to
                            // OldPassword=a+b&NewPassword=c%26d&ConfirmPassword=c%26d.
                            String data= URLEncoder.encode("OldPassword", "UTF-8") + "="+URLEncoder.encode(oldPwd, "UTF-8") + "&";
                            data = data+URLEncoder.encode("NewPassword", "UTF-8") + "="+URLEncoder.encode(newPwd, "UTF-8") + "&";
                            data = data+URLEncoder.encode("ConfirmPassword", "UTF-8") + "="+URLEncoder.encode(confitmPwd, "UTF-8");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void serverResponse(String result, String url) throws JSONException, Exception {
        // Replies for other URLs are ignored.
        if (url.equalsIgnoreCase("http://api.service-host.example/app/api/v1/sitedata")) {
            JSONObject jresponse;
            String error = null;

            String message = null;
            jresponse = new JSONObject(result);
            if (!jresponse.isNull("error")) {
                error = jresponse.getString("error");
            }
            if (!jresponse.isNull("message")) {
                message = jresponse.getString("message");
            }
            // Success requires the error field's text to be "false". Any other outcome shows the
            // message as a toast, or "null" when there is no message.
            if (error != null && error.equalsIgnoreCase("false")) {
                // Each field is stored only when present and non-null, so a missing field keeps
                // the earlier value.
                if (!jresponse.isNull("email")) {
                    email = jresponse.getString("email");
                }
                if (!jresponse.isNull("phone")) {
                    phone = jresponse.getString("phone");
                }


            }else{
                Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a message and
     * focuses the offending field. For old "x", new "abc" and confirm "abd", the first three
     * checks pass and the case-sensitive equals fails. It then focuses newPasswordEdit and returns
     * false.
     */
    private boolean changePasswordValidations(String oldPassword,String newPass,String confitmPass,EditText currentPasswordEdit,EditText newPasswordEdit,EditText confirmPasswordEdit) {
        boolean isvalid=true;
        if ((oldPassword.isEmpty())) {
            utils.MsgDialog(this,res.getString(R.string.app_name),"Please enter your current password");
            requestFocus(currentPasswordEdit);
            isvalid=false;
        } else if ((newPass.isEmpty())) {
            utils.MsgDialog(this,res.getString(R.string.app_name),"Please enter your new password");
            requestFocus(newPasswordEdit);
            isvalid=false;
        }else if ((confitmPass.isEmpty())) {
            utils.MsgDialog(this,res.getString(R.string.app_name),"Please enter confirm password");
            requestFocus(confirmPasswordEdit);
            isvalid=false;
        } else if(!newPass.equals(confitmPass)) {
            utils.MsgDialog(this,res.getString(R.string.app_name),"New password and confirm password does not match");
            requestFocus(newPasswordEdit);
            isvalid=false;
        }
        return isvalid;
    }


    /**
     * The keyboard is forced visible only when the view actually took focus; requestFocus returns
     * false when it cannot.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
