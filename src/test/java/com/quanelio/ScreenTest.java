/*
 * Base class for the screen tests: it runs them under RobolectricTestRunner and offers helpers
 * that start activities, click views and set text. Other helpers read back shown text, dialogs,
 * toasts and started intents, switch the simulated network, and post forms straight to the server
 * at API. Server answers come from AsyncTasks whose results land on the main looper, so after any
 * networked action tests poll with waitUntil, which idles the looper until a condition holds or 20
 * seconds pass. The helpers are static and hold no fields beyond constants; shared state lives in
 * the Robolectric application, its shadows and SessionManager's storage.
 */
package com.quanelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.session.SessionManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the stubs/ server (started by build/with-server.sh).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** A point in the data's first city, near its pubs and events. */
    protected static final double LAT = 12.9716, LNG = 77.5946;
    /**
     * Base of every direct post; paths are appended to it, so it must end in a slash.
     */
    protected static final String API = "http://www.venue-host.example/app/api/v1/";

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent == null ? new Intent(app(), type) : intent.setClass(app(), type));
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: AsyncTasks answer on the main thread. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Each round idles the looper, checks, then sleeps 30 ms so background threads can
        // progress. Checked and runtime exceptions from the condition become AssertionErrors,
        // while an AssertionError thrown by the condition passes through unchanged; reaching the
        // deadline fails.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that appends each TextView's text on its own line, skipping any view that
     * isn't VISIBLE together with its whole subtree; buttons and edit fields count because they
     * extend TextView.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * A condition for waitUntil that collects the activity's text again on every poll.
     */
    protected static Callable<Boolean> shows(final Activity activity, final String part) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(activity).contains(part);
            }
        };
    }

    protected static Intent nextStarted() {
        // Pops the next queued started-activity intent, so each call consumes one; null when none
        // is queued, which tests use to prove nothing started.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next started activity. */
    protected static Intent waitStarted() {
        // A one-element array lets the anonymous Callable hand back the intent, since each poll
        // consumes what it finds.
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = nextStarted();
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** The phone loses every network. */
    protected static void offline() {
        // Clears every network, both per-type entries and the active one, so a connectivity check
        // through any of these finds no connection.
        ShadowConnectivityManager network = network();
        network.clearAllNetworks();
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setActiveNetworkInfo(null);
    }

    /** The phone is on Wi-Fi again. */
    protected static void online() {
        // Only the active network is restored; the per-type entries cleared by offline stay empty.
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user pulls the screen's list down to refresh it. */
    protected static void refresh(View screen) throws Exception {
        // There is no swipe gesture here: the layout's private listener is read by reflection and
        // called directly. getDeclaredField throws NoSuchFieldException if the support library has
        // no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        idle();
    }

    protected static void refresh(Activity screen) throws Exception {
        refresh(screen.getWindow().getDecorView());
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Message of the latest alert dialog as a string, or null when none has been shown.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    protected static void click(Activity activity, int id) {
        // Clicks, then idles once: work posted to the main looper runs, but background network
        // answers still need waitUntil.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Posts a form to the stubs/ server directly, for the state a test begins with. */
    protected static String post(String path, String form) throws Exception {
        // The form is sent as given, without URL encoding, so values must not contain & or =.
        // getInputStream throws IOException on an HTTP error status, so a refused request fails
        // the test instead of returning a body.
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new String(readAll(c), "UTF-8");
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = c.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** A new user registered on the server, logged in as the app's session keeps it; returns its id. */
    protected static String loggedInUser(String email) throws Exception {
        // Registers with the fixed password secret12 and the address's local part as username,
        // then logs in to learn the server id. The register answer is ignored. The id and a "true"
        // saved flag are then written where the screens read them.
        post("register", "email=" + email + "&password=secret12&name=Test&username=" + email.split("@")[0]
                + "&mobile=9876543210");
        String answer = post("login", "email=" + email + "&password=secret12");
        String id = new org.json.JSONObject(answer).getString("id");
        SessionManager session = new SessionManager(app());
        session.saveLoginUserID(id);
        session.isuserSaved("true");
        return id;
    }
}
