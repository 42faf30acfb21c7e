/*
 * Drives the pub, event, photo gallery and full-screen viewer screens against the test data and
 * checks what each shows and which Intent each tap starts. Each flow starts a screen, waits until
 * its request has filled the views, taps, and then takes the next started Intent. The test either
 * checks that Intent's action, data and extras or starts the target screen with it to carry on.
 */
package com.quanelio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.ui.EventDetailsActivity;
import com.quanelio.ui.FullScreenViewActivity;
import com.quanelio.ui.PhotosActivity;
import com.quanelio.ui.PubDetailsActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailsTest extends ScreenTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday. DAY_IDS must keep the same
     * order so both arrays name the same day at every index.
     */
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private static final int[] DAY_IDS = {R.id.sun_hours, R.id.mon_hours, R.id.tue_hours, R.id.wed_hours,
            R.id.thu_hours, R.id.fri_hours, R.id.sat_hours};

    /** Opens a pub's details as the home list does. */
    private static PubDetailsActivity1 openPub(String id) {
        // The user's position goes in as strings built from LAT and LNG, and the directions check
        // expects these same values back as the route's start point.
        Intent intent = new Intent().putExtra("pub_id", id).putExtra("isFrom", "LIST")
                .putExtra("CLATITUDE", "" + LAT).putExtra("CLONGITUDE", "" + LNG);
        return start(PubDetailsActivity1.class, intent);
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its rows once the adapter holds some. */
    private static ViewGroup rows(final RecyclerView list) {
        // A RecyclerView creates row views only during layout, so each poll measures the list to a
        // fixed 1080 by 1920 pixel size and lays it out before counting children. Only rows that
        // fit that height exist, so callers can reach just the first screenful by child index.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.getChildCount() > 0;
            }
        });
        // The list itself comes back as a ViewGroup, and callers cast it back to RecyclerView to
        // read the adapter.
        return list;
    }

    @Test
    public void pubDetailsShowHoursFeesEventsCallDirectionsAndPhotos() {
        final PubDetailsActivity1 pub = openPub("1");
        waitUntil(shows(pub, "Copper Still"));
        View root = pub.getWindow().getDecorView();
        // Sunday gives DAY_OF_WEEK 1 and so index 0. On a Wednesday it is 4, giving index 3, and
        // the header must read the wed_hours text followed by " (WED)".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(textOf(root, DAY_IDS[day]) + " (" + DAYS[day] + ")", textOf(root, R.id.txt3));
        assertEquals("INR 1000", textOf(root, R.id.entry_fee));
        assertEquals("1500", textOf(root, R.id.couple_value));

        // the events flipper opens the event
        final ViewGroup flipper = (ViewGroup) pub.findViewById(R.id.viewFlipper);
        // Event views are added to the flipper only after the events load, so the test waits for
        // the first child before reading or tapping it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return flipper.getChildCount() > 0;
            }
        });
        assertTrue(text(flipper).contains("Acoustic Fridays"));
        flipper.getChildAt(0).performClick();
        Intent event = nextStarted();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("101", event.getStringExtra("event_id"));

        // call: confirm, then the dialer
        click(pub, R.id.row3);
        assertEquals("Are you sure you want to make a call to +91 80 5550 0111", dialogMessage());
        // The dial Intent follows only from the confirmation's positive button, and idle lets that
        // click's work finish before the Intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 80 5550 0111", dial.getDataString());

        // directions from the user's point to the pub
        click(pub, R.id.row4);
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The data string doubles as the failure message, so a mismatch prints the whole map URL.
        // The start point must be the position given in openPub and the end point the pub's
        // coordinates.
        assertTrue(map.getDataString(), map.getDataString().contains("saddr=" + LAT + "," + LNG + "&daddr=12.9784,77.6408"));

        // the food and drink menus, then all gallery photos and one full screen
        int[] links = {R.id.pub_allfimages, R.id.pub_alldimages};
        // Paired by index with links, so the food menu link must open 2 images and the drinks link
        // 3.
        int[] counts = {2, 3};
        for (int i = 0; i < links.length; i++) {
            click(pub, links[i]);
            PhotosActivity menu = start(PhotosActivity.class, nextStarted());
            assertEquals(counts[i], ((RecyclerView) menu.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }
        click(pub, R.id.pub_allgimages);
        Intent all = nextStarted();
        assertEquals(PhotosActivity.class.getName(), all.getComponent().getClassName());
        PhotosActivity photos = start(PhotosActivity.class, all);
        ViewGroup grid = rows((RecyclerView) photos.findViewById(R.id.recyclerview));
        assertEquals(5, ((RecyclerView) grid).getAdapter().getItemCount());
        // Tapping the third cell (index 2) must open a viewer with all 5 photos and the pager
        // already on page 2, so the tapped position travels through the Intent.
        grid.getChildAt(2).performClick();
        Intent full = nextStarted();
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        FullScreenViewActivity viewer = start(FullScreenViewActivity.class, full);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void photosWithoutImagesRefresh() throws Exception {
        // With this list cleared, the "food_menu_images" gallery has nothing to show, and a
        // refresh must leave the empty message in place.
        PubDetailsActivity1.pubFoodMenuImages = null;
        PhotosActivity photos = start(PhotosActivity.class, new Intent().putExtra("actvity_type", "food_menu_images"));
        refresh(photos);
        assertTrue(text(photos).contains("No Images found"));
    }

    @Test
    public void unknownPubOrEventShowsTheServersMessage() {
        // The returned screen is not needed; only the server's reply, shown as a toast, is
        // checked.
        openPub("999");
        waitUntil(toastIs("Pub not found"));
        EventDetailsActivity event = start(EventDetailsActivity.class,
                new Intent().putExtra("event_id", "999").putExtra("isFrom", "LIST"));
        waitUntil(toastIs("Event not found"));
        // Besides the toast, the package section must end up hidden when the event cannot be
        // loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return event.findViewById(R.id.lyt_package).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void eventDetailsShowFeesPackagesAndLinkToThePub() {
        EventDetailsActivity event = start(EventDetailsActivity.class,
                new Intent().putExtra("event_id", "101").putExtra("isFrom", "LIST"));
        waitUntil(shows(event, "Acoustic Fridays @ Copper Still"));
        View root = event.getWindow().getDecorView();
        assertEquals("INR 800", textOf(root, R.id.stag_value));
        assertEquals("Free", textOf(root, R.id.female_value));
        ViewGroup packages = rows((RecyclerView) event.findViewById(R.id.recyclerview));
        assertEquals(2, ((RecyclerView) packages).getAdapter().getItemCount());
        // Row 1 is the second package, and its dialog must show that package's title, price and
        // capacity.
        packages.getChildAt(1).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts are searched from the root of the dialog's own window, not the
        // activity's.
        View box = dialog.findViewById(R.id.title).getRootView();
        assertEquals("Front Row Table", textOf(box, R.id.title));
        assertEquals("INR 2900", textOf(box, R.id.text3));
        assertEquals("Max 2 People", textOf(box, R.id.text1));

        // The pub name links back to pub "1", the same pub openPub uses above.
        event.findViewById(R.id.pub_name).performClick();
        Intent pub = nextStarted();
        assertEquals(PubDetailsActivity1.class.getName(), pub.getComponent().getClassName());
        assertEquals("1", pub.getStringExtra("pub_id"));
    }
}
