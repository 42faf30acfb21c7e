/*
 * Taps each row of the home screen's side drawer and checks where it leads: articles, the city
 * list, bookmarks, settings, a confirmed call, an email, and login or logout. HomeTest supplies
 * the settled home screen and the Intent target name. open checks that an Intent names the
 * expected screen before starting it, so a test can follow a tap into the next screen. Tests that
 * need a login use an email made unique by System.nanoTime.
 */
package com.quanelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.quanelio.servicecall.Asyntask1;
import com.quanelio.session.SessionManager;
import com.quanelio.ui.ArticleDetailsActivity;
import com.quanelio.ui.ArticlesActivity;
import com.quanelio.ui.BookmarksActivity;
import com.quanelio.ui.LocationsActivity;
import com.quanelio.ui.LoginActivity;
import com.quanelio.ui.MainActivity;
import com.quanelio.ui.PubDetailsActivity1;
import com.quanelio.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.quanelio.HomeTest.home;
import static com.quanelio.HomeTest.settle;
import static com.quanelio.HomeTest.target;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends ScreenTest {

    /**
     * Adapter positions of the drawer rows. Row 7 reads Login or Logout depending on the session,
     * as the last two tests check.
     */
    static final int ARTICLES = 1, CITY = 2, BOOKMARKS = 3, SETTINGS = 4, CALL = 5, MAIL = 6, LOGOUT = 7;

    static View menuRow(Activity main, int position) {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rvLeftMenu);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // need a settled screen whose drawer holds this position.
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a drawer row of the home screen and returns the Intent it started. */
    static Intent menu(int position) {
        // Each call starts a fresh home screen and waits for its requests before tapping, so tests
        // need no screen of their own.
        MainActivity main = home();
        menuRow(main, position).performClick();
        idle();
        return nextStarted();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names when the tap led somewhere else, before the wrong screen is
        // started.
        assertEquals(type.getName(), target(intent));
        T screen = start(type, intent);
        // settle waits for the new screen's progress dialogs to close, so its list is filled when
        // the test reads it.
        settle();
        return screen;
    }

    static View listRow(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void articlesListOpensTheArticleText() {
        ArticlesActivity articles = open(ArticlesActivity.class, menu(ARTICLES));
        assertTrue(text(articles).contains("A beginner's guide to house-brewed beer"));
        listRow(articles, 1).performClick();
        ArticleDetailsActivity details = open(ArticleDetailsActivity.class, nextStarted());
        assertTrue(text(details).contains("A beginner's guide to house-brewed beer"));
        WebView content = (WebView) details.findViewById(R.id.content_webview);
        // The article body reaches the WebView through loadDataWithBaseURL, so the recorded call's
        // data must contain text from the article.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Witbier"));
    }

    @Test
    public void articlesComeAfterAFailedLoad() throws Exception {
        // With the network off, the first load fails with the connection toast, and a refresh made
        // while still offline must not break the screen.
        offline();
        ArticlesActivity articles = start(ArticlesActivity.class, null);
        waitUntil(toastIs("Please check internet connection"));
        refresh(articles);
        online();
        // a request built with the short form, answered to the screen
        new Asyntask1(articles, "http://www.barguide.example/app/api/v1/articles").execute("");
        waitUntil(shows(articles, "A beginner's guide to house-brewed beer"));
    }

    @Test
    public void changeCityOpensTheCityList() {
        Intent city = menu(CITY);
        assertEquals(LocationsActivity.class.getName(), target(city));
        assertEquals("city_forchamge", city.getStringExtra("screen_from_homemenu"));
    }

    @Test
    public void bookmarksListAndOpenTheLovedPubs() throws Exception {
        String user = loggedInUser("marks" + System.nanoTime() + "@test.example");
        // The user loves pub 5 directly through the server, so row 0 of the bookmarks list is that
        // pub.
        post("setlike", "item_id=5&type=pub&status=1&user_id=" + user);
        BookmarksActivity marks = open(BookmarksActivity.class, menu(BOOKMARKS));
        assertTrue(text(marks).contains("Velvet Room"));
        listRow(marks, 0).performClick();
        Intent pub = nextStarted();
        assertEquals(PubDetailsActivity1.class.getName(), target(pub));
        assertEquals("5", pub.getStringExtra("pub_id"));
    }

    @Test
    public void bookmarksEmptyOrLoggedOut() throws Exception {
        start(BookmarksActivity.class, null);
        // No user is logged in yet, so the screen only toasts.
        assertEquals("Please login to view your bookmarks.", toast());
        loggedInUser("nomarks" + System.nanoTime() + "@test.example");
        BookmarksActivity marks = start(BookmarksActivity.class, null);
        waitUntil(shows(marks, "There are no bookmarks found"));
        refresh(marks);
        settle();
        assertTrue(text(marks).contains("There are no bookmarks found"));
        // a saved login the server no longer knows: its error message
        new SessionManager(app()).saveLoginUserID("999999");
        marks = start(BookmarksActivity.class, null);
        waitUntil(shows(marks, "There are no bookmarks found"));
        assertEquals("User not found", toast());
    }

    @Test
    public void settingsOpen() {
        assertEquals(SettingsActivity.class.getName(), target(menu(SETTINGS)));
    }

    @Test
    public void callUsConfirmsThenDialsTheSitePhone() {
        MainActivity main = home();
        menuRow(main, CALL).performClick();
        idle();
        // The message doubles as the failure text, and only its ending phone number is fixed.
        assertTrue(dialogMessage(), dialogMessage().endsWith("+91 80 5550 0100"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 80 5550 0100", dial.getDataString());
    }

    @Test
    public void emailUsWritesToTheSiteAddress() {
        // a phone with a mail app
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registers an activity that accepts SENDTO on the mailto scheme, so the package manager
        // has a mail handler when the row is tapped.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        try {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, filter);
        } catch (Exception e) {
            // addIntentFilterForActivity declares a checked exception; rethrowing it as
            // AssertionError fails the test without a throws clause.
            throw new AssertionError(e);
        }
        Intent email = menu(MAIL);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address travels in EXTRA_EMAIL while the mailto URI stays bare.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {"support@nightlife-app.example"},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void logoutEndsTheSessionAndShowsLogin() throws Exception {
        loggedInUser("logout" + System.nanoTime() + "@test.example");
        MainActivity main = home();
        assertEquals("Logout", text(menuRow(main, LOGOUT)).trim());
        menuRow(main, LOGOUT).performClick();
        assertEquals(LoginActivity.class.getName(), target(waitStarted()));
        // Logging out must clear the saved user ID as well as open the login screen.
        assertNull(new SessionManager(app()).getLoginUserID());
        assertEquals("Logged out successfully", toast());
    }

    @Test
    public void loginRowWhenLoggedOut() {
        MainActivity main = home();
        // When logged out, the same row reads Login and opens the login screen directly.
        assertEquals("Login", text(menuRow(main, LOGOUT)).trim());
        menuRow(main, LOGOUT).performClick();
        assertEquals(LoginActivity.class.getName(), target(nextStarted()));
    }
}
