/*
 * Checks the home screen's bottom tabs, the pub list's love, share and open actions, and how a
 * missing or far-away location is reported. Its static helpers are also imported by DrawerTest.
 * home starts the screen at the test point, and settle blocks until every progress dialog shown so
 * far is closed, which is taken as the sign that requests have answered. Lists are read from the
 * fragment in frament_layout, which changes with the selected tab, so each helper looks it up
 * again instead of keeping it.
 */
package com.quanelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.ui.ArticleDetailsActivity;
import com.quanelio.ui.EventDetailsActivity;
import com.quanelio.ui.MainActivity;
import com.quanelio.ui.PubDetailsActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends ScreenTest {

    /**
     * Toast text that the places and events tabs show when started without a location; it must
     * match the screen's message exactly.
     */
    static final String NO_LOCATION = "Your location not find, please try again.";

    /** The home screen at the test point, after its requests have answered. */
    static MainActivity home() {
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("user_latitude", LAT).putExtra("user_longitude", LNG));
        // Waiting here means every caller gets a home screen whose lists are already filled.
        settle();
        return main;
    }

    /** Waits until every progress dialog the screens showed is dismissed: their requests have answered. */
    static void settle() {
        waitUntil(() -> {
            // getShownDialogs lists every dialog shown during the test, closed ones included, so
            // the check passes only when none is still showing; one left open keeps it waiting.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static View fragment(Activity main) {
        // Looks the fragment up through the activity's FragmentManager, so it returns whatever
        // fragment currently fills that container.
        return main.getFragmentManager().findFragmentById(R.id.frament_layout).getView();
    }

    static View row(Activity main, int position) {
        RecyclerView list = (RecyclerView) fragment(main).findViewById(R.id.recyclerview);
        // Returns null when the position has no laid-out row, so it is used only after settle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tab(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
        settle();
    }

    static String target(Intent intent) {
        // Works only for explicit Intents that name a component; a chooser or an action-only
        // Intent has none.
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsCategoriesAndNearbyPubsWithDistance() {
        MainActivity main = home();
        String shown = text(fragment(main));
        assertTrue(shown, shown.contains("Night Clubs"));
        assertTrue(shown, shown.contains("Microbreweries"));
        // the default category "pub", nearest first
        assertTrue(shown, shown.contains("Crossroads Tavern\n"));
        // (?s) lets . cross line breaks, so a distance such as "2.4 Km" anywhere in the text
        // matches; exactly one decimal digit is required.
        assertTrue(shown, shown.matches("(?s).*\\d+\\.\\d Km.*"));
        assertFalse(shown, shown.contains("Velvet Room"));
    }

    @Test
    public void categoryTapReloadsTheList() {
        MainActivity main = home();
        ViewGroup strip = (ViewGroup) fragment(main).findViewById(R.id.row);
        // Category buttons are found by view tag, and tapping club must reload the list with club
        // venues only.
        strip.findViewWithTag("club").performClick();
        waitUntil(() -> text(fragment(main)).contains("Velvet Room"));
        assertFalse(text(fragment(main)).contains("Crossroads Tavern"));
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        // A fresh user sees nothing loved at first. The like is then sent straight to the server,
        // so only a reload from the server can show it.
        String user = loggedInUser("refresh" + System.nanoTime() + "@test.example");
        MainActivity main = home();
        assertFalse(text(fragment(main)).contains("Loved"));
        post("setlike", "item_id=3&type=pub&status=1&user_id=" + user);
        refresh(fragment(main));
        settle();
        assertTrue(text(row(main, 0)).contains("Crossroads Tavern\n"));
        assertTrue(text(row(main, 0)).contains("Loved"));
    }

    @Test
    public void loveAndUnloveAPub() throws Exception {
        String user = loggedInUser("love" + System.nanoTime() + "@test.example");
        MainActivity main = home();
        // Row 0 is the nearest pub, Crossroads Tavern. The server's list of the user's likes must
        // follow each tap.
        row(main, 0).findViewById(R.id.pub_fav_lyt).performClick();
        waitUntil(() -> text(row(main, 0)).contains("Loved"));
        assertTrue(post("likes/" + user, "").contains("Crossroads Tavern"));
        row(main, 0).findViewById(R.id.pub_fav_lyt).performClick();
        waitUntil(() -> text(row(main, 0)).contains("Love It"));
        assertFalse(post("likes/" + user, "").contains("Crossroads Tavern"));
    }

    @Test
    public void loveAsksForALoginWhenLoggedOut() {
        MainActivity main = home();
        row(main, 0).findViewById(R.id.pub_fav_lyt).performClick();
        idle();
        // Without a login the tap only toasts, and the row keeps its unloved label.
        assertEquals("Please login to love the pub.", toast());
        assertTrue(text(row(main, 0)).contains("Love It"));
    }

    @Test
    public void shareAPub() {
        MainActivity main = home();
        row(main, 0).findViewById(R.id.share_lyt).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The subject starts with the pub name, and the text ends with a link carrying the pub's
        // id, 3.
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crossroads Tavern @ "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("micro.php?id=3"));
    }

    @Test
    public void openAPub() {
        MainActivity main = home();
        row(main, 0).performClick();
        Intent details = nextStarted();
        assertEquals(PubDetailsActivity1.class.getName(), target(details));
        assertEquals("3", details.getStringExtra("pub_id"));
    }

    @Test
    public void missingLocationShowsTheToastOnPlacesAndEvents() {
        MainActivity main = start(MainActivity.class, null);
        settle();
        assertEquals(NO_LOCATION, toast());
        assertEquals(0, ((RecyclerView) fragment(main).findViewById(R.id.recyclerview)).getChildCount());
        // Clearing recorded toasts ensures the next assertion reads the events tab's toast, not
        // the earlier one.
        org.robolectric.shadows.ShadowToast.reset();
        tab(main, R.id.menu_events);
        assertEquals(NO_LOCATION, toast());
    }

    @Test
    public void farFromAnyVenueTheListsSayEmptyAndRefresh() throws Exception {
        // A point far from the test data's venues, so both tabs list nothing and a refresh must
        // keep the empty message.
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("user_latitude", 51.5).putExtra("user_longitude", -0.12));
        waitUntil(() -> text(fragment(main)).contains("There are no pub"));
        refresh(fragment(main));
        settle();
        assertTrue(text(fragment(main)).contains("There are no pub"));
        tab(main, R.id.menu_events);
        assertTrue(text(fragment(main)).contains("There are no events found"));
        refresh(fragment(main));
        settle();
        assertTrue(text(fragment(main)).contains("There are no events found"));
    }

    @Test
    public void eventsTabListsNearbyEventsToShareAndOpen() {
        MainActivity main = home();
        tab(main, R.id.menu_events);
        String shown = text(fragment(main));
        // the data's four events in this city, in an order that follows the weekday
        assertEquals(4, ((RecyclerView) fragment(main).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertTrue(shown, shown.matches("(?s).*(Acoustic Fridays|Brewers Night|Velvet Saturdays|Match Night).*"));
        assertTrue(shown, shown.contains(" Km"));
        row(main, 0).findViewById(R.id.share_lyt).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        row(main, 0).findViewById(R.id.row_item).performClick();
        Intent details = nextStarted();
        assertEquals(EventDetailsActivity.class.getName(), target(details));
        // The share link and the opened event come from the same row, so the link's id must equal
        // the event_id in the details Intent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("events.php?id=" + details.getStringExtra("event_id")));
    }

    @Test
    public void chatTabListsTheCallsAndPlacesComesBack() {
        MainActivity main = home();
        tab(main, R.id.menu_chat);
        assertTrue(text(fragment(main)).contains("5550100101"));
        // Switching back must reload the places list.
        tab(main, R.id.menu_places);
        assertTrue(text(fragment(main)).contains("Crossroads Tavern"));
    }

    @Test
    public void discoverTabOpensAnArticle() {
        MainActivity main = home();
        tab(main, R.id.menu_discover);
        assertTrue(text(fragment(main)).contains("Five rooftops for a sunset drink"));
        row(main, 0).performClick();
        Intent details = nextStarted();
        assertEquals(ArticleDetailsActivity.class.getName(), target(details));
        // Row 0 of the discover list opens article 1.
        assertEquals("1", details.getStringExtra("article_id"));
    }
}
