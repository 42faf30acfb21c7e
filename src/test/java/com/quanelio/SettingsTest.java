/*
 * Checks the settings screen's rows against the server: the profile screen loading, editing and
 * saving a profile, the change-password dialog's local checks and server answers, the general
 * settings pages with their call and mail rows, and account deletion. Rows open either as
 * activities, by taking the intent the click started and starting it, or as dialogs found through
 * ShadowDialog. Tests that need a login create their own user with loggedInUser and confirm the
 * server side afterwards with direct posts.
 */
package com.quanelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanelio.ui.GSDetailsActivity;
import com.quanelio.ui.GeneralSettingsActivity;
import com.quanelio.ui.LoginActivity;
import com.quanelio.ui.ProfileActivity;
import com.quanelio.ui.SettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTest {

    /** Opens the settings row's screen as the settings screen starts it. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // Fails unless the click started exactly this activity type, then starts it from that
        // intent so its extras reach the new screen; the intent is consumed from the started
        // queue.
        click(from, row);
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static Dialog openDialog(Activity from, int row) {
        click(from, row);
        // The most recently shown dialog is taken to be the one the row opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog dialog, String... values) {
        // Values go to these three fields in order before OK is pressed; fewer than three values
        // throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.edit_entertitle, R.id.edit_enterdescription, R.id.edit_address};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /**
     * Overload of the base class's text that reads one TextView by id instead of the whole window.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsAndSavesTheServerProfile() throws Exception {
        final String email = "profile" + System.nanoTime() + "@test.example";
        String id = loggedInUser(email);
        // Sets gender on the server first; the spinner must then select position 1, and the stored
        // profile reports it as "Female".
        post("update_profile", "id=" + id + "&gender=female");
        SettingsActivity settings = start(SettingsActivity.class, null);
        final ProfileActivity profile = open(settings, R.id.profile_lyt, ProfileActivity.class);
        // The email field is polled because the profile arrives from a request.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return email.equals(text(profile, R.id.edit_email));
            }
        });
        assertEquals("Test", text(profile, R.id.edit_firstname));
        idle();
        assertEquals(1, ((Spinner) profile.findViewById(R.id.gender_spinner)).getSelectedItemPosition());
        // Fields start disabled; the same button turns editing on with its first press and saves
        // and disables them with its second.
        assertFalse(profile.findViewById(R.id.edit_firstname).isEnabled());

        click(profile, R.id.btn_edit_profile);
        assertTrue(profile.findViewById(R.id.edit_firstname).isEnabled());
        type(profile, R.id.edit_firstname, "Renamed User");
        type(profile, R.id.edit_city, "Mysuru");
        click(profile, R.id.btn_edit_profile);
        waitUntil(toastIs("Profile information updated successfully"));
        assertFalse(profile.findViewById(R.id.edit_firstname).isEnabled());

        // A fresh ProfileActivity started without the settings intent must load the saved name and
        // city from the server.
        final ProfileActivity again = start(ProfileActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Renamed User".equals(text(again, R.id.edit_firstname));
            }
        });
        assertEquals("Mysuru", text(again, R.id.edit_city));
        // Reads the stored profile straight from the server by posting an empty form to
        // profile/<id>.
        JSONObject saved = new JSONObject(post("profile/" + id, "")).getJSONArray("profile").getJSONObject(0);
        assertEquals("Female", saved.getString("gender"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenChangesIt() throws Exception {
        String email = "password" + System.nanoTime() + "@test.example";
        loggedInUser(email);
        SettingsActivity settings = start(SettingsActivity.class, null);
        Dialog dialog = openDialog(settings, R.id.password_lyt);
        // Each row holds current, new and confirm values and the expected dialog message, compared
        // verbatim; the change dialog must stay open after each refusal.
        String[][] refused = {
                {"", "newpass1", "newpass1", "Please enter your current password"},
                {"secret12", "", "newpass1", "Please enter your new password"},
                {"secret12", "newpass1", "", "Please enter confirm password"},
                {"secret12", "newpass1", "newpass2", "New password and confirm password does not match"}};
        for (String[] c : refused) {
            fill(dialog, c[0], c[1], c[2]);
            assertEquals(c[3], dialogMessage());
            assertTrue(dialog.isShowing());
        }

        // A wrong current password passes the local checks, so the dialog closes and the server's
        // refusal arrives as a toast.
        fill(dialog, "wrong-one", "newpass1", "newpass1");
        assertFalse(dialog.isShowing());
        waitUntil(toastIs("Current password is incorrect"));

        // The dialog is opened again because the last submit closed it; success is confirmed by
        // logging in with the new password, where error is "false".
        fill(openDialog(settings, R.id.password_lyt), "secret12", "newpass1", "newpass1");
        waitUntil(toastIs("Password chenged successfully"));
        assertEquals("false", new JSONObject(post("login", "email=" + email + "&password=newpass1"))
                .getString("error"));
    }

    @Test
    public void generalSettingsShowsThePagesAndMailsSupport() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        GeneralSettingsActivity general = open(settings, R.id.gsettings_lyt, GeneralSettingsActivity.class);
        String[][] pages = {{"privacy", "Privacy Policy", "Privacy policy"},
                {"terms", "Terms & Conditions", "Terms and conditions"}};
        // The profile and password row ids are looked up inside GeneralSettingsActivity, where
        // they open the privacy and terms pages. Each page must carry its screen_type extra and
        // heading, and receive web content through loadDataWithBaseURL.
        int[] rows = {R.id.profile_lyt, R.id.password_lyt};
        for (int i = 0; i < rows.length; i++) {
            final GSDetailsActivity page = open(general, rows[i], GSDetailsActivity.class);
            assertEquals(pages[i][0], page.getIntent().getStringExtra("screen_type"));
            assertEquals(pages[i][1], text(page, R.id.txt1));
            final String content = pages[i][2];
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    LoadDataWithBaseURL data = shadowOf((WebView) page.findViewById(R.id.content_webview))
                            .getLastLoadDataWithBaseURL();
                    return data != null && data.data.contains(content);
                }
            });
        }

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getLatestDialog returns null when no dialog has been shown, so this poll would
                // throw NullPointerException then.
                return !ShadowDialog.getLatestDialog().isShowing();  // the site data has come
            }
        });
        click(general, R.id.contact_lyt);
        assertEquals("Are you sure you want to make a call to +91 80 5550 0100", dialogMessage());
        // The mail row must start a chooser wrapping an ACTION_SEND intent whose first EXTRA_EMAIL
        // recipient is the support address.
        click(general, R.id.mail_llyt);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@nightlife-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void deleteAccountDeactivatesTheUser() throws Exception {
        String email = "delete" + System.nanoTime() + "@test.example";
        loggedInUser(email);
        SettingsActivity settings = start(SettingsActivity.class, null);
        // Confirming deletion must return to LoginActivity with a toast and finish settings. The
        // login started from that intent must then show its form and start nothing, and the server
        // must refuse the old credentials with error "true".
        Dialog confirm = openDialog(settings, R.id.account_lyt);
        assertEquals("Are you sure you want to delete account?",
                ((TextView) confirm.findViewById(R.id.txt_dialog_message)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        Intent next = waitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your Account is deleted.", toast());
        assertTrue(settings.isFinishing());
        LoginActivity login = start(LoginActivity.class, next);  // the saved login is gone: it asks again
        assertNull(nextStarted());
        assertTrue(login.findViewById(R.id.email_id).isShown());
        assertEquals("true", new JSONObject(post("login", "email=" + email + "&password=secret12"))
                .getString("error"));
    }
}
