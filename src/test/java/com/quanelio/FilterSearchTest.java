/*
 * Covers the filter screen, the filter results, the pub search adapter, and the search flow from
 * city to location to pub. Screens are linked only through started Intents: filters travel as a
 * ParcelFilterApply under "filter_search", and city and location choices travel as string extras.
 * Rows are found by their text, not their position. row lays a RecyclerView out itself until a
 * matching row appears, and pick taps a ListView entry by its exact value.
 */
package com.quanelio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quanelio.adapter.CusinesAdapter;
import com.quanelio.adapter.PubSearchAdaptor;
import com.quanelio.model.FilterApply;
import com.quanelio.model.ParcelFilterApply;
import com.quanelio.model.Pub;
import com.quanelio.ui.FilterResultsActivity;
import com.quanelio.ui.FiltersActivity;
import com.quanelio.ui.LocationsActivity;
import com.quanelio.ui.MainActivity;
import com.quanelio.ui.PubDetailsActivity1;
import com.quanelio.ui.SearchActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FilterSearchTest extends ScreenTest {

    /**
     * Same start as HomeTest.home but without waiting for requests; tests here wait on the text
     * they need instead.
     */
    private static MainActivity home() {
        return start(MainActivity.class, new Intent().putExtra("user_latitude", LAT).putExtra("user_longitude", LNG));
    }

    private static void expect(Intent intent, Class<?> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void tapRow(RecyclerView list, String name) {
        // idle lets the click's effects, such as a check box toggle or a started Intent, finish
        // before the test reads them.
        row(list, name).performClick();
        idle();
    }

    private static boolean checked(RecyclerView list, String name) {
        // A filter row's check state is held by the CheckBox with id comment inside that row.
        return ((CheckBox) row(list, name).findViewById(R.id.comment)).isChecked();
    }

    /** Lays the list out until a row shows the text. */
    private static View row(final RecyclerView list, final String name) {
        final View[] row = new View[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // AT_MOST 4000 lets the list grow to fit its rows up to that bound, and layout
                // then uses the measured height. Rows beyond that height are never created and
                // cannot be found.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                // There is no break, so when several rows contain the name the last laid-out match
                // wins. A name contained in a longer one also matches.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (text(list.getChildAt(i)).contains(name)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    private static void pick(Activity locations, String name) {
        final ListView list = (ListView) locations.findViewById(R.id.listview);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Entries arrive only after the city or location request answers, so the scan
                // waits for a non-empty adapter.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared with equals, so the adapter must hold strings equal to the name; a partial
            // match does not count.
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is passed, with the position used as both position and id, which is
                // enough to fire the list's item click listener.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no loaded entry equals the name.
        throw new AssertionError(name + " not listed");
    }

    private static FilterApply filterOf(Intent intent) {
        return ((ParcelFilterApply) intent.getParcelableExtra("filter_search")).getFilterApply();
    }

    @Test
    public void filtersApplyToTheResultsAndClear() {
        click(home(), R.id.support_icon);
        Intent open = nextStarted();
        expect(open, FiltersActivity.class);
        FiltersActivity filters = start(FiltersActivity.class, open);
        waitUntil(shows(filters, "Cost - Low to High"));
        // Sets one sort option plus one establishment, one cuisine and one more-filter row.
        // Results must meet all three row choices, so Harbor Deck and Crossroads drop out.
        click(filters, R.id.radio_four);
        tapRow((RecyclerView) filters.findViewById(R.id.establish_rview), "Pubs");
        tapRow((RecyclerView) filters.findViewById(R.id.recyclerview), "Continental");
        tapRow((RecyclerView) filters.findViewById(R.id.morefilt_rview), "Live Music");
        click(filters, R.id.filter_btn);
        Intent apply = nextStarted();
        expect(apply, FilterResultsActivity.class);
        FilterResultsActivity results = start(FilterResultsActivity.class, apply);
        waitUntil(shows(results, "Hopline Brewworks"));
        String shown = text(results);
        // cheapest first; Harbor Deck has no live music, Crossroads no continental food
        assertTrue(shown, shown.indexOf("Copper Still") < shown.indexOf("Hopline Brewworks"));
        assertFalse(shown, shown.contains("Harbor Deck") || shown.contains("Crossroads") || shown.contains("Velvet"));
        tapRow((RecyclerView) results.findViewById(R.id.recyclerview), "Copper Still");
        Intent pub = nextStarted();
        expect(pub, PubDetailsActivity1.class);
        assertEquals("1", pub.getStringExtra("pub_id"));

        // The filter screen stays alive after it starts the results screen, so the same instance
        // is cleared below.
        assertTrue(checked((RecyclerView) filters.findViewById(R.id.recyclerview), "Continental"));
        click(filters, R.id.clear_btn);
        // RadioGroup returns -1 when no button is checked, so clear must drop the sort choice as
        // well as the check boxes.
        assertEquals(-1, ((RadioGroup) filters.findViewById(R.id.myRadioGroup)).getCheckedRadioButtonId());
        assertFalse(checked((RecyclerView) filters.findViewById(R.id.recyclerview), "Continental"));
        click(filters, R.id.filter_btn);
        // Applying with nothing chosen still starts the results screen; the cleared filter carries
        // an empty sort string, and the three choice fields are null.
        FilterApply none = filterOf(nextStarted());
        assertEquals("", none.getSortby());
        assertNull(none.getEstablishby());
        assertNull(none.getCusinesby());
        assertNull(none.getMorefilterby());
    }

    @Test
    public void filterResultsNeedALocationAndSayWhenNothingMatches() {
        FilterApply at = new FilterApply();
        at.setEstablishby("Night Clubs");
        at.setCusinesby("Continental");
        start(FilterResultsActivity.class, new Intent().putExtra("filter_search", new ParcelFilterApply(at)));
        // No latitude or longitude is set, so the results screen only toasts instead of searching.
        assertEquals("Your location not find, please try again.", toast());

        at.setLatitude(LAT);
        at.setLongitude(LNG);
        FilterResultsActivity results = start(FilterResultsActivity.class,
                new Intent().putExtra("filter_search", new ParcelFilterApply(at)));
        // With a location set, no night club serving Continental food is expected in the test
        // data, so the empty message appears.
        waitUntil(shows(results, "There are no Pubs"));
    }

    @Test
    public void filterListsDrawTheirProgressRow() {
        FiltersActivity filters = start(FiltersActivity.class,
                new Intent().putExtra("user_latitude", LAT).putExtra("user_longitude", LNG));
        RecyclerView cuisines = (RecyclerView) filters.findViewById(R.id.recyclerview);
        row(cuisines, "Continental");
        CusinesAdapter<?> adapter = (CusinesAdapter<?>) cuisines.getAdapter();
        // A null entry is added after the real rows, and the adapter is expected to draw it as a
        // row holding progressBar.
        adapter.getCusinesList().add(null);
        adapter.notifyDataSetChanged();
        // Laying out again through row makes the adapter bind the new null entry before the
        // progress bar is looked up.
        row(cuisines, "Continental");
        assertNotNull(cuisines.findViewById(R.id.progressBar));
    }

    @Test
    public void pubSearchListNarrowsByName() {
        List<Pub> pubs = new ArrayList<>();
        for (String name : new String[] {"Copper Still", "Crossroads Tavern", "Velvet Room"}) {
            Pub pub = new Pub();
            pub.setName(name);
            pubs.add(pub);
        }
        PubSearchAdaptor search = new PubSearchAdaptor(pubs);
        // Filter.filter publishes its result later, off the calling thread, hence the waits. Of
        // the three names only "Crossroads Tavern" contains "cr" in any case, so matching must
        // ignore case; an empty string restores all three.
        search.getFilter().filter("cr");
        waitUntil(() -> search.getItemCount() == 1);
        search.getFilter().filter("");
        waitUntil(() -> search.getItemCount() == 3);
    }

    @Test
    public void searchPicksCityThenLocationNarrowsByTypingAndOpensAPub() {
        click(home(), R.id.search_icon);
        Intent cities = nextStarted();
        expect(cities, LocationsActivity.class);
        assertEquals("city", cities.getStringExtra("screen_from"));
        LocationsActivity city = start(LocationsActivity.class, cities);
        pick(city, "Hyderabad");
        Intent next = nextStarted();
        expect(next, SearchActivity.class);

        SearchActivity search = start(SearchActivity.class, next);
        waitUntil(shows(search, "Skyline Social"));
        assertTrue(text(search).contains("Granary Brew Co"));
        // The text is typed in capitals, so Granary Brew Co must still match while Skyline Social
        // drops out, as the assertion after the tap checks.
        type(search, R.id.autocomplete_places, "BREW");
        idle();
        tapRow((RecyclerView) search.findViewById(R.id.recyclerView), "Granary Brew Co");
        assertFalse(text(search), text(search).contains("Skyline Social"));
        Intent pub = nextStarted();
        expect(pub, PubDetailsActivity1.class);
        assertEquals("7", pub.getStringExtra("pub_id"));
        // cross clears the typed text, and the full list with Skyline Social must come back.
        click(search, R.id.cross);
        row((RecyclerView) search.findViewById(R.id.recyclerView), "Skyline Social");

        click(search, R.id.lyt1);
        Intent places = nextStarted();
        expect(places, LocationsActivity.class);
        // The location list opens for the city chosen earlier.
        assertEquals("Hyderabad", places.getStringExtra("selected_city"));
        LocationsActivity place = start(LocationsActivity.class, places);
        pick(place, "Gachibowli");
        // Picking a location starts a new search screen limited to that location's pubs.
        SearchActivity narrowed = start(SearchActivity.class, nextStarted());
        waitUntil(shows(narrowed, "Midnight Mile"));
        String shown = text(narrowed);
        assertTrue(shown, shown.contains("Gachibowli"));
        assertFalse(shown, shown.contains("Skyline Social"));
    }
}
