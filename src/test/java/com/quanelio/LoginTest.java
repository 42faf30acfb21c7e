/*
 * Drives the login, forgot-password and location screens in Robolectric against a live server, and
 * checks where each screen goes next, what it tells the user and what the SessionManager keeps.
 * Each test starts activities with the inherited start helper, fills fields with type and presses
 * buttons with click. It then waits for the started activity, dialog or toast that the AsyncTask
 * answers produce. Session values are read back through a new SessionManager each time, and
 * several checks rely on the server's data: a demo account whose login id is "1" and the exact
 * messages it returns.
 */
package com.quanelio;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.quanelio.servicecall.Asyntask;
import com.quanelio.session.SessionManager;
import com.quanelio.ui.ForgotActivity;
import com.quanelio.ui.LocationUsingGooglePlay;
import com.quanelio.ui.LoginActivity;
import com.quanelio.ui.MainActivity;
import com.quanelio.ui.SignupActivity;
import com.quanelio.ui.SocialSignup;
import com.quanelio.util.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ScreenTest {

    /**
     * Class name of the intent's explicit component; an intent without a component would throw
     * NullPointerException here, so it is only used on intents that name an activity class.
     */
    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * A new SessionManager over the application context on every call, rather than one kept by the
     * test, so reads go through the same storage the screens wrote.
     */
    private static SessionManager session() {
        return new SessionManager(app());
    }

    /**
     * A GPS fix at the base class's LAT/LNG; the location tests feed it to the location manager
     * and then expect the same point on the home intent.
     */
    private static Location here() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        return here;
    }

    /**
     * The location screen must hand over to MainActivity with the fix as double extras; the 0
     * default makes a missing extra fail, and the 1e-9 tolerance allows only representation error.
     */
    private static void assertHome(Intent home) {
        assertEquals(MainActivity.class.getName(), name(home));
        assertEquals(LAT, home.getDoubleExtra("user_latitude", 0), 1e-9);
        assertEquals(LNG, home.getDoubleExtra("user_longitude", 0), 1e-9);
    }

    /**
     * First checks the manifest: the launcher query's first match must be LoginActivity. With no
     * saved login the screen stays open and starts nothing; after isuserSaved("true") a fresh
     * LoginActivity forwards to the location screen and finishes itself.
     */
    @Test
    public void launcherShowsLoginAndASavedLoginGoesStraightOn() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(),
                app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        LoginActivity login = start(LoginActivity.class, null);
        assertTrue(text(login).contains(app().getString(R.string.login_sign_in)));
        assertNull(nextStarted());
        assertFalse(login.isFinishing());

        // The saved flag is the string "true", not a boolean, and it is set before the second
        // instance starts so that screen sees it on creation.
        session().isuserSaved("true");
        LoginActivity saved = start(LoginActivity.class, null);
        assertEquals(LocationUsingGooglePlay.class.getName(), name(nextStarted()));
        assertTrue(saved.isFinishing());
    }

    @Test
    public void emailLoginOpensTheLocationScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.email_id, "demo@example.com");
        type(login, R.id.password, "demo1234");
        click(login, R.id.btn_sign_in);
        // waitStarted polls because the answer comes from a background request; afterwards the
        // session must hold the saved flag and the demo account's server id "1".
        assertEquals(LocationUsingGooglePlay.class.getName(), name(waitStarted()));
        assertEquals("true", session().getISUserSaved());
        assertEquals("1", session().getLoginUserID());
    }

    @Test
    public void refusedLoginsShowTheirMessages() {
        LoginActivity login = start(LoginActivity.class, null);
        // Each row pairs with the message at the same index: empty email, an address without a dot
        // in its domain, then an empty password. The dialog is read right after click rather than
        // awaited.
        String[][] cases = {{"", "demo1234"}, {"demo@example", "demo1234"}, {"demo@example.com", ""}};
        int[] messages = {R.string.input_email, R.string.input_valid_email, R.string.input_password};
        for (int i = 0; i < cases.length; i++) {
            type(login, R.id.email_id, cases[i][0]);
            type(login, R.id.password, cases[i][1]);
            click(login, R.id.btn_sign_in);
            assertEquals(app().getString(messages[i]), dialogMessage());
        }
        // The email field still holds the valid address from the last row and only the password
        // changes, so this login reaches the server; its refusal comes as a toast, nothing starts
        // and the saved flag stays "false".
        type(login, R.id.password, "wrong-password");
        click(login, R.id.btn_sign_in);
        waitUntil(toastIs("Invalid e-mail or password"));
        assertNull(nextStarted());
        assertEquals("false", session().getISUserSaved());
    }

    @Test
    public void offlineLoginAlertsOnTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        // Two screens exist at once: the login's request fails offline, while an Asyntask is built
        // for SignupActivity in between. The final assertion checks that the error alert belongs
        // to the screen that sent the login, not to the screen of the most recently built request.
        SignupActivity other = start(SignupActivity.class, null);
        offline();
        type(login, R.id.email_id, "demo@example.com");
        type(login, R.id.password, "demo1234");
        // performClick without idle, so the second Asyntask is constructed before the main looper
        // processes anything from the login.
        login.findViewById(R.id.btn_sign_in).performClick();
        // another screen builds a request before the login's answer comes
        new Asyntask(other, AppConstants.BaseUrl + AppConstants.LOGIN_URL, AppConstants.POST_METHOD);
        waitUntil(() -> app().getString(R.string.net_error_msg).equals(dialogMessage()));
        // The dialog's context is a wrapper, so its base context is compared by identity with the
        // login activity.
        assertSame(login, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void skipGoesOnWithoutALogin() {
        LoginActivity login = start(LoginActivity.class, null);
        // Skip moves on without credentials: the location screen starts, the login finishes, and
        // the session keeps neither a saved flag nor a user id.
        click(login, R.id.skip);
        assertEquals(LocationUsingGooglePlay.class.getName(), name(nextStarted()));
        assertTrue(login.isFinishing());
        assertEquals("false", session().getISUserSaved());
        assertNull(session().getLoginUserID());
    }

    @Test
    public void facebookSignInCompletesTheAccountThenLogsIn() throws Exception {
        // The first social sign-in must lead to SocialSignup for a profile the server doesn't
        // know; completing the form logs in, the server then maps the social id to that account,
        // and a later sign-in goes straight through.
        click(start(LoginActivity.class, null), R.id.fb_login);
        Intent next = waitStarted();
        if (name(next).equals(LocationUsingGooglePlay.class.getName())) {
            // the server already knows the stand-in's profile from an earlier run: begin anew
            post("deactivate", "id=" + session().getLoginUserID());
            session().clearSession();
            click(start(LoginActivity.class, null), R.id.fb_login);
            next = waitStarted();
        }
        assertEquals(SocialSignup.class.getName(), name(next));
        assertEquals("false", session().getISUserSaved());

        // SocialSignup is started from the intent the login produced, so its extras reach the
        // form.
        SocialSignup signup = start(SocialSignup.class, next);
        assertTrue(text(signup).contains("Creating account with Facebook"));
        type(signup, R.id.mobile_no, "9876543210");
        type(signup, R.id.city_tv, "Bengaluru");
        type(signup, R.id.town_tv, "Mysuru");
        click(signup, R.id.checkbox_remember);
        click(signup, R.id.btn_sign_in);
        assertEquals(LocationUsingGooglePlay.class.getName(), name(waitStarted()));
        assertEquals("Login successfully", toast());
        String id = session().getLoginUserID();
        // The session's getUserID value is sent as the social id; the server's answer must name
        // the id and mail the session stored for the logged-in user.
        JSONObject known = new JSONObject(post("social_login_check", "socialid=" + session().getUserID()));
        assertEquals(id, known.getString("id"));
        assertEquals(session().getUserLoginMail(), known.getString("email"));

        // With the local session cleared but the server account kept, the same sign-in goes
        // straight to the location screen with the earlier id and a saved login.
        session().clearSession();
        click(start(LoginActivity.class, null), R.id.fb_login);
        assertEquals(LocationUsingGooglePlay.class.getName(), name(waitStarted()));
        assertEquals(id, session().getLoginUserID());
        assertEquals("true", session().getISUserSaved());
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmails() {
        click(start(LoginActivity.class, null), R.id.forgot_password);
        // The forgot screen is started from the intent the login screen's click produced.
        ForgotActivity forgot = start(ForgotActivity.class, nextStarted());
        click(forgot, R.id.btn_sign_in);
        assertEquals(app().getString(R.string.input_email), dialogMessage());
        type(forgot, R.id.email_id, "demo@example");
        click(forgot, R.id.btn_sign_in);
        assertEquals(app().getString(R.string.input_valid_email), dialogMessage());

        // nanoTime gives an address no earlier run registered, so the server's unknown-address
        // toast comes and nothing starts.
        type(forgot, R.id.email_id, "nobody" + System.nanoTime() + "@test.example");
        click(forgot, R.id.btn_sign_in);
        waitUntil(toastIs("No account found for this e-mail"));
        assertNull(nextStarted());

        type(forgot, R.id.email_id, "demo@example.com");
        click(forgot, R.id.btn_sign_in);
        // A known address returns the user to LoginActivity with a confirmation toast, and the
        // forgot screen finishes.
        assertEquals(LoginActivity.class.getName(), name(waitStarted()));
        assertEquals("Password reset instructions have been sent to demo@example.com", toast());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void locationFixOpensHome() {
        // With the permission granted and a last known GPS location set before the screen starts,
        // the home screen must start at once without any location update.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
        LocationUsingGooglePlay screen = start(LocationUsingGooglePlay.class, null);
        assertHome(nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locationWithoutPermissionOrFixSaysSo() {
        LocationUsingGooglePlay screen = start(LocationUsingGooglePlay.class, null);
        // Without the permission the screen requests it; Robolectric records the request and also
        // reports it as a started activity with the request-permissions action.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        // The result is fed by hand with the recorded request code; a denial gives an explanatory
        // toast and starts nothing.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission is needed to find pubs near you.", toast());
        assertNull(nextStarted());

        // Granting on the shadow application makes later permission checks pass as well, not only
        // the callback's result array.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Waiting for a location fix...", toast());
        assertNull(nextStarted());

        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // simulateLocation delivers the fix to registered listeners; idle lets the main looper
        // dispatch it before home is expected with the coordinates.
        shadowOf(lm).simulateLocation(here());
        idle();
        assertHome(nextStarted());
    }
}
