/*
 * Smoke-tests the home, events and PVR screens against the server: the home tabs, drawer and
 * stored city's pubs, the drawer's logout row, the events list built from a user's likes, and the
 * GPS service that PvrActivity starts. Users are created per test with loggedInUser and a nanoTime
 * address, so runs don't share accounts or likes.
 */
package com.quanelio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.quanelio.session.SessionManager;
import com.quanelio.ui.EventDetailsActivity;
import com.quanelio.ui.EventsActivity;
import com.quanelio.ui.GPSTracker;
import com.quanelio.ui.HomeActivity;
import com.quanelio.ui.PvrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends ScreenTest {

    @Test
    public void homeActivityShowsTheTabsAndTheStoredCitysPubs() {
        SessionManager session = new SessionManager(app());
        // Saved before start so the screen's first load uses this city and location; waitUntil
        // then polls for a pub name from the server's answer.
        session.saveCityName("Hyderabad");
        session.saveLocationName("Banjara Hills");
        HomeActivity home = start(HomeActivity.class, null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        // Five labelled tabs and an eight-row drawer; the labels are searched in the TabLayout's
        // collected text, which leaves out views that aren't visible.
        assertEquals(5, tabs.getTabCount());
        String shown = text(tabs);
        for (String tab : new String[]{"Search", "Calls", "Chat", "Contacts", "Let's Pub"}) {
            assertTrue(tab, shown.contains(tab));
        }
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.rvLeftMenu)).getAdapter().getItemCount());
        waitUntil(shows(home, "The Old Anchor"));
    }

    @Test
    public void homeActivityDrawerLogsOutOnItsLogoutRow() throws Exception {
        loggedInUser("home" + System.nanoTime() + "@test.example");
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rvLeftMenu);
        // Rows are picked by child index: 7 must be the logout row, and 5 must leave the login in
        // place. getChildAt only reaches rows the RecyclerView has laid out.
        assertTrue(text(menu.getChildAt(7)).contains("Logout"));
        menu.getChildAt(5).performClick();  // Call Us
        assertTrue(new SessionManager(app()).getLoginUserID().length() > 0);
        menu.getChildAt(7).performClick();
        assertNull(new SessionManager(app()).getLoginUserID());
    }

    @Test
    public void eventsActivityListsTheLikedEventsAndOpensOne() throws Exception {
        String id = loggedInUser("events" + System.nanoTime() + "@test.example");
        // Likes event 106 for the new user through the server directly, so the events screen has a
        // liked event to list.
        post("setlike", "item_id=106&type=event&user_id=" + id + "&status=1");
        EventsActivity events = start(EventsActivity.class, null);
        waitUntil(shows(events, "Quiz Night"));
        RecyclerView list = (RecyclerView) events.findViewById(R.id.recyclerview);
        // The click goes to the row_item view inside the first row; the intent it starts is then
        // used to open the details screen.
        list.getChildAt(0).findViewById(R.id.row_item).performClick();
        Intent next = nextStarted();
        assertEquals(EventDetailsActivity.class.getName(), next.getComponent().getClassName());
        EventDetailsActivity details = start(EventDetailsActivity.class, next);
        waitUntil(shows(details, "The Old Anchor"));
    }

    @Test
    public void eventsActivityWithoutLikesOrLogin() throws Exception {
        loggedInUser("nolikes" + System.nanoTime() + "@test.example");
        EventsActivity events = start(EventsActivity.class, null);
        waitUntil(shows(events, "There are no events found"));

        // An empty login id is what counts as logged out here: the second start only shows a
        // toast.
        new SessionManager(app()).saveLoginUserID("");
        start(EventsActivity.class, null);
        assertEquals("Please login to view your events.", toast());
    }

    @Test
    public void pvrActivityStartsTheGpsService() {
        // The permission is granted so PvrActivity starts GPSTracker. The service is then built
        // from that same intent; create must register exactly one GPS listener, and destroy must
        // remove every listener.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(PvrActivity.class, null);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GPSTracker.class.getName(), started.getComponent().getClassName());

        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        ServiceController<GPSTracker> service = Robolectric.buildService(GPSTracker.class, started).create();
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        service.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
