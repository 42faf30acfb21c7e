/*
 * Password-reset screen: it reads an email address, checks that it is present and well formed, and
 * POSTs it form-encoded to the forgot-password endpoint. On a reply whose error field is "false",
 * it shows the server message and returns to LoginActivity; on any other reply, it shows the
 * message and stays. The submit handler must store the trimmed input in emailVal before calling
 * validateForm, which reads that field.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends Activity implements View.OnClickListener, ResponseListner {

    TextView emailId, title1, title_des, title2, app_title;
    Button btnSubmit;
    ImageView backButton;
    Resources res;
    Utils utils;
    /**
     * Set only when Submit is pressed; validateForm and forgotPassword both read it, so they must
     * run after that assignment.
     */
    String emailVal;
    TextView backToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_activity);
        initViews();

    }

    public void initViews() {
        res = getResources();
        utils = new Utils(this);
        title1 = (TextView) findViewById(R.id.txt1);
        emailId = (TextView) findViewById(R.id.email_id);
        btnSubmit = (Button) findViewById(R.id.btn_sign_in);
        backToLogin = (TextView) findViewById(R.id.create_account);
        backButton = (ImageView) findViewById(R.id.button_back);

        title1.setText("Forgot Password");
        btnSubmit.setOnClickListener(this);
        backToLogin.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Checks emptiness before format, so only the first failing rule shows its dialog, and focus
     * returns to the email field.
     */
    public boolean validateForm() {
        boolean isValid = true;
        if (emailVal.isEmpty()) {
            utils.MsgDialog(ForgotActivity.this, res.getString(R.string.app_name), res.getString(R.string.input_email));
            requestFocus(emailId);
            isValid = false;
        } else if (!isValidEmail(emailVal)) {
            utils.MsgDialog(ForgotActivity.this, res.getString(R.string.app_name), res.getString(R.string.input_valid_email));
            requestFocus(emailId);
            isValid = false;
        }
        return isValid;
    }

    private static boolean isValidEmail(String email) {

        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The soft keyboard is forced visible only if the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This id belongs to the back-to-login link, which replaces this screen with the login
            // screen.
            case R.id.create_account:
                Intent loginIntent = new Intent(ForgotActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
                break;
            case R.id.btn_sign_in:
                emailVal = emailId.getText().toString().trim();
                boolean isFormValid = validateForm();
                if (isFormValid) {

                    forgotPassword();
                }
                break;
            case R.id.button_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void forgotPassword() {
        try {


            // Both the key and the value are URL-encoded, so characters such as "+" in the address
            // reach the server as %2B.
            String postData = URLEncoder.encode("email",
                    "UTF-8")
                    + "="
                    + URLEncoder.encode(emailVal, "UTF-8");

            Asyntask1 asyntask = new Asyntask1(this,"http://api.nightout.example/app/api/v1/forgot_password","application/x-www-form-urlencoded",this,true,"POST");
            asyntask.setShow_progress(true);
            asyntask.execute(postData);
        } catch (Exception e) {

        }
    }

    @Override
    public void serverResponse(String response, String url) throws JSONException, Exception {
        if (url.equalsIgnoreCase("http://api.nightout.example/app/api/v1/forgot_password")) {

            // A null reply is ignored silently, and the screen stays open.
            if (response != null) {

                JSONObject jobj = new JSONObject(response);
                String status_error = jobj.getString("error");
                String msg = jobj.getString("message");

                // Success is signalled by the string "false" in the error field; the message is
                // shown in both cases.
                if (status_error.equalsIgnoreCase("false")) {
                    Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(ForgotActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                } else {
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


}
