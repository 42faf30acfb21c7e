/*
 * Opens the location screen at once when the session already marks a user as saved; otherwise it
 * shows the log-in form. E-mail sign-in checks the fields, then posts form-encoded email and
 * password to LOGIN_URL. Facebook log-in stores the profile in the session and posts the social id
 * to CHECK_EXIST_social_URL. serverResponse tells the two answers apart by URL: a successful login
 * or a known social id marks the user saved and opens LocationUsingGooglePlay, while an unknown id
 * opens SocialSignup.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quanelio.R;
import com.quanelio.servicecall.Asyntask;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.AppConstants;
import com.quanelio.util.Utils;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: e-mail or Facebook log-in, links to sign up, forgot password and skip.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ResponseListner {

    EditText emailId, password;
    String emailVal, passwordVal;
    Utils utils;
    Resources res;
    SessionManager session;
    /**
     * Created in initViews. Facebook results reach it only through onActivityResult.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        // The flag is the string "true" that serverResponse stores with isuserSaved. Returning
        // early skips the layout and initViews.
        if (session.getISUserSaved().equalsIgnoreCase("true")) {
            openLocationScreen();
            return;
        }
        setContentView(R.layout.login_activity);
        initViews();
    }

    public void initViews() {
        res = getResources();
        utils = new Utils(this);
        emailId = (EditText) findViewById(R.id.email_id);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.fb_login).setOnClickListener(this);
        findViewById(R.id.create_account).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                session.createLoginSession(result.getFirstName(), result.getLastName(), result.getName(),
                        result.getEmail(), result.getId(), result.getPictureUrl());
                checkSocialUser(result.getId());
            }
        });
    }

    /**
     * Checks in order and stops at the first failure, so only one dialog shows and focus goes to
     * the field at fault. It reads emailVal and passwordVal, so onClick must set them first.
     */
    public boolean validateForm() {
        boolean isValid = true;
        if (emailVal.isEmpty()) {
            utils.MsgDialog(this, res.getString(R.string.app_name), res.getString(R.string.input_email));
            requestFocus(emailId);
            isValid = false;
        } else if (!isValidEmail(emailVal)) {
            utils.MsgDialog(this, res.getString(R.string.app_name), res.getString(R.string.input_valid_email));
            requestFocus(emailId);
            isValid = false;
        } else if (passwordVal.isEmpty()) {
            utils.MsgDialog(this, res.getString(R.string.app_name), res.getString(R.string.input_password));
            requestFocus(password);
            isValid = false;
        }
        return isValid;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // The keyboard is forced open only when the field actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                emailVal = emailId.getText().toString().trim();
                // Both fields are trimmed, so leading or trailing spaces typed in the password are
                // not sent.
                passwordVal = password.getText().toString().trim();
                if (validateForm()) {
                    userLogin();
                }
                break;
            case R.id.fb_login:
                // Asks for the public_profile and email permissions. The result comes back through
                // onActivityResult, then to the callback registered in initViews.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.create_account:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.forgot_password:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
            case R.id.skip:
                openLocationScreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void userLogin() {
        try {
            // Each name and value is URL-encoded, giving a body such as
            // email=a%40b.co&password=secret.
            String data = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(emailVal, "UTF-8") + "&";
            data += URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(passwordVal, "UTF-8");
            Asyntask task = new Asyntask(this, AppConstants.BaseUrl + AppConstants.LOGIN_URL,
                    AppConstants.FORM_CONTENT_TYPE, AppConstants.POST_METHOD, this);
            task.execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkSocialUser(String socialId) {
        try {
            String data = URLEncoder.encode("socialid", "UTF-8") + "=" + URLEncoder.encode(socialId, "UTF-8");
            Asyntask task = new Asyntask(this, AppConstants.BaseUrl + AppConstants.CHECK_EXIST_social_URL,
                    AppConstants.FORM_CONTENT_TYPE, AppConstants.POST_METHOD, this);
            task.execute(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLocationScreen() {
        startActivity(new Intent(this, LocationUsingGooglePlay.class));
        // finish() keeps Back from returning to the log-in screen.
        finish();
    }

    @Override
    public void serverResponse(String response, String url) throws JSONException, Exception {
        if (url.equalsIgnoreCase(AppConstants.BaseUrl + AppConstants.LOGIN_URL)) {
            if (new JsonParser().isUserLogin(response, this)) {
                session.isuserSaved("true");
                openLocationScreen();
            }
        } else if (url.equalsIgnoreCase(AppConstants.BaseUrl + AppConstants.CHECK_EXIST_social_URL)) {
            JSONObject job = new JSONObject(response);
            // error equal to "false" means the social id is known, and the answer's id is stored
            // as the logged-in user. A response without error or id throws JSONException out of
            // serverResponse.
            if (job.getString("error").equalsIgnoreCase("false")) {
                session.saveLoginUserID(job.getString("id"));
                session.isuserSaved("true");
                openLocationScreen();
            } else {
                // The log-in screen is not finished here, so Back from SocialSignup returns to it.
                startActivity(new Intent(this, SocialSignup.class).putExtra("social_name", "Facebook"));
            }
        }
    }
}
