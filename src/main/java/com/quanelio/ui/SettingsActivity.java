/*
 * Runs the settings screen: each row either opens another screen, opens a password-change dialog,
 * or asks to confirm account deletion. Both network actions build a URL-encoded form body and post
 * it through Asyntask1, with this activity as the listener. The listener then gets the reply in
 * serverResponse, which tells the two requests apart by their path string. A reply whose "error"
 * field reads "false" counts as success. A successful deletion logs the session out and restarts
 * at the login screen.
 */
package com.quanelio.ui;

import android.app.Dialog;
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
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListner{

    private LinearLayout profileLyt,changePasswordLyt,generalSettingsLyt,contctLyt,account_lyt,feedback_lyt;
    private TextView textProfile,textChngePassword,textgsettings,textContactus,screenTitle;
    private Toolbar toolbar;
    private Context context;
    private Typeface robotBold, robotRegular;
    private Resources res;
    /**
     * Holds the password dialog opened by displayCustomDialog. That dialog's buttons dismiss
     * whatever this field holds at click time.
     */
    Dialog dialog;
    Utils utils;
    SessionManager smanager;
    ImageView closeBtn;
    private boolean valid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        initUI();
    }

    /**
     * Caches the context, resources and helpers first, because the dialogs and validation below
     * read these fields. Then it binds the views and routes their clicks to onClick.
     */
    private void initUI(){
        context=this;
        res=getResources();
        utils=new Utils(context);
        smanager=new SessionManager(this);
        closeBtn=(ImageView)findViewById(R.id.button_back);
        screenTitle=(TextView)findViewById(R.id.txt1);
        profileLyt=(LinearLayout)findViewById(R.id.profile_lyt);
        changePasswordLyt=(LinearLayout)findViewById(R.id.password_lyt);
        generalSettingsLyt=(LinearLayout)findViewById(R.id.gsettings_lyt);
        contctLyt=(LinearLayout)findViewById(R.id.contact_lyt);
        account_lyt=(LinearLayout)findViewById(R.id.account_lyt);
        feedback_lyt=(LinearLayout)findViewById(R.id.feedback_lyt);

        textProfile=(TextView)findViewById(R.id.tv_title);
        textChngePassword=(TextView)findViewById(R.id.tv_desc);
        textgsettings=(TextView)findViewById(R.id.tv_gset);
        textContactus=(TextView)findViewById(R.id.tv_contact);

        screenTitle.setText("Settings");

        closeBtn.setOnClickListener(this);
        profileLyt.setOnClickListener(this);
        changePasswordLyt.setOnClickListener(this);
        generalSettingsLyt.setOnClickListener(this);
        feedback_lyt.setOnClickListener(this);
        account_lyt.setOnClickListener(this);
        contctLyt.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Clicks are told apart by view id, and an id with no case here does nothing. The password
        // and delete rows open dialogs in this activity instead of starting another screen.
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.profile_lyt:
                startActivity(new Intent(context,ProfileActivity.class));
                break;
            case R.id.password_lyt:
                displayCustomDialog("Change Password", "", "cp");
                break;
            case R.id.gsettings_lyt:
                startActivity(new Intent(context,GeneralSettingsActivity.class));
                break;
            case R.id.account_lyt:
                accountDeleteConfirmDialog(getResources().getString(R.string.app_name), "Are you sure you want to delete account?", "deleteaccount", "");
                break;
        }
    }

    /**
     * Posts a deactivation request for the logged-in user. The reply arrives in serverResponse
     * under the same path.
     */
    public void deleteAccount() {
        try
        {
            // The request goes out only when a non-empty user id is stored. Otherwise the method
            // returns without any message to the user.
            if (smanager.getLoginUserID() != null && smanager.getLoginUserID() != "" && smanager.getLoginUserID().length() > 0) {
                // The body is a single form field, for example "id=42" when the stored id is 42.
                String data = URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(smanager.getLoginUserID(), "UTF-8");
                // This path string is the key serverResponse compares against, so the two must
                // change together.
                Asyntask1 asyntask = new Asyntask1(this, "https://www.appservice.example/app/api/v1/deactivate", "application/x-www-form-urlencoded", this, true, "POST");
                asyntask.execute(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button confirmation built from the custom_dialog layout. The type decides what
     * the positive button does, and only "deleteaccount" does anything. The inputParam argument is
     * not read.
     */
    public void accountDeleteConfirmDialog(String title, String message, final String type, String inputParam) {

        // This is a local final Dialog, not the field, so the listeners below close this
        // confirmation and leave the field alone.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_dialog, null, false);
        // Touches outside the dialog don't close it, so it closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText("" + title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_dialog_message);
        txtMessage.setText("" + message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // The buttons get new labels only for the delete type. Other types keep the labels from
        // the layout.
        if (type.equalsIgnoreCase("deleteaccount")) {
            btn_ok.setText("Yes");
            btn_cancel.setText("Cancel");
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equalsIgnoreCase("deleteaccount")) {
                    // The dialog is dismissed before the request starts.
                    dialog.dismiss();
                    deleteAccount();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opens the three-field password dialog and stores it in the dialog field. For type "cp", OK
     * validates the input and posts a change_password request. Any other type leaves OK without
     * effect.
     */
    public void displayCustomDialog(String title, String message, final String type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.password_change_dialog, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout lyt = (RelativeLayout) dialog.findViewById(R.id.dialog_lyts);
        lyt.getBackground();
        // The window background was made transparent above, so the root layout is painted white to
        // give the dialog a visible body.
        lyt.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_cat_name);

        final EditText currentPasswordEdit = (EditText) dialog.findViewById(R.id.edit_entertitle);
        final EditText newPasswordEdit = (EditText) dialog.findViewById(R.id.edit_enterdescription);
        final EditText confirmPasswordEdit = (EditText) dialog.findViewById(R.id.edit_address);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        txtTitle.setText("" + title);
        // Each opening starts with empty fields, because a new dialog is inflated every time.
        currentPasswordEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (type.equalsIgnoreCase("cp")) {
                        String currentPwd = currentPasswordEdit.getText().toString().trim();
                        String newPwd = newPasswordEdit.getText().toString().trim();
                        String confirmPwd = confirmPasswordEdit.getText().toString().trim();
                        // When validation fails, the dialog stays open with focus on the field to
                        // fix. The message comes from utils.MsgDialog.
                        boolean isvalid = changePasswordValidations(currentPwd, newPwd, confirmPwd, currentPasswordEdit, newPasswordEdit, confirmPasswordEdit);
                        if (isvalid) {
                            dialog.dismiss();
                            // Only the id, the current password and the new password are sent. The
                            // confirmation is checked locally and never posted. Example body:
                            // "id=42&current_password=old1&changed_password=new2". URLEncoder also
                            // turns spaces into "+" and symbols into %XX escapes.
                            String data = URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(smanager.getLoginUserID(), "UTF-8") + "&";
                            data += URLEncoder.encode("current_password", "UTF-8") + "=" + URLEncoder.encode(currentPwd, "UTF-8") + "&";
                            data += URLEncoder.encode("changed_password", "UTF-8") + "=" + URLEncoder.encode(newPwd, "UTF-8");
                            // This path must match the change_password branch in serverResponse.
                            Asyntask1 asyntask = new Asyntask1(SettingsActivity.this, "https://www.appservice.example/app/api/v1/change_password", "application/x-www-form-urlencoded", SettingsActivity.this, true, "POST");
                            asyntask.execute(data);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        if (path.equalsIgnoreCase("https://www.appservice.example/app/api/v1/change_password")) {

            String status = null, message = null;
            JSONObject job = new JSONObject(response);

            // isNull is true for a missing key as well as a JSON null, so status stays null in
            // both cases.
            if (!job.isNull("error")) {
                status = job.getString("error");
            }

            if (!job.isNull("message")) {
                message = job.getString("message");
            }

            // Only an "error" value of "false" counts as success. getString turns a boolean false
            // into "false". Any other value, or none, shows the server message. A missing message
            // shows the text "null".
            if (status != null && status.equalsIgnoreCase("false")) {
                Toast.makeText(this, "Password chenged successfully", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            }

        } else if (path.equalsIgnoreCase("https://www.appservice.example/app/api/v1/deactivate")) {

            String status = null, message = null;
            JSONObject job = new JSONObject(response);

            if (!job.isNull("error")) {
                status = job.getString("error");
            }

            if (!job.isNull("message")) {
                message = job.getString("message");
            }

            if (status != null && status.equalsIgnoreCase("false")) {
                Toast.makeText(this, "Your Account is deleted.", Toast.LENGTH_SHORT).show();
                // The session is cleared before LoginActivity starts. The clear-task flags drop
                // this screen from the back stack, so Back cannot return to it.
                smanager.logoutUser();
                Intent in = new Intent(this, LoginActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            } else {
                Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the trimmed inputs in a fixed order and reports only the first problem. Example:
     * current "a", new "b", confirm "c" passes the three empty checks, then fails the match check,
     * which puts focus on the new-password field.
     */
    private boolean changePasswordValidations(String oldPassword, String newPass, String confitmPass, EditText currentPasswordEdit, EditText newPasswordEdit, EditText confirmPasswordEdit) {
        boolean isvalid = true;
        if (oldPassword.isEmpty()) {
            utils.MsgDialog(this, res.getString(R.string.app_name), "Please enter your current password");
            requestFocus(currentPasswordEdit);
            isvalid = false;
        } else if (newPass.isEmpty()) {
            utils.MsgDialog(this, res.getString(R.string.app_name), "Please enter your new password");
            requestFocus(newPasswordEdit);
            isvalid = false;
        } else if (confitmPass.isEmpty()) {
            utils.MsgDialog(this, res.getString(R.string.app_name), "Please enter confirm password");
            requestFocus(confirmPasswordEdit);
            isvalid = false;
        } else if (!newPass.equals(confitmPass)) {
            utils.MsgDialog(this, res.getString(R.string.app_name), "New password and confirm password does not match");
            requestFocus(newPasswordEdit);
            isvalid = false;
        }
        return isvalid;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view)
    {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
