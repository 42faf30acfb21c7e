/*
 * Hosts the app's main screen: a toolbar, a navigation drawer built from string and icon array
 * resources, and a bottom navigation bar whose four items each swap one fragment into a single
 * container. onCreate wires these up, places the home fragment on a fresh start and requests site
 * data. The site-data reply and the logout reply both come back through serverResponse, which
 * tells them apart by request path. The site-data reply fills the email and phone fields that the
 * drawer's call and email entries read later. The coordinates from the launching intent are handed
 * to the location-aware fragments and to the filter screen.
 */
package com.quanelio.ui;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.R;
import com.quanelio.adapter.LeftMenuViewAdapter;
import com.quanelio.fragments.ChatFragment;
import com.quanelio.fragments.DiscoverFragment;
import com.quanelio.fragments.EventsFragment;
import com.quanelio.fragments.HomeFragment;
import com.quanelio.model.Category;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the listener for drawer row clicks and as the listener for replies to its own
 * network requests.
 */
public class MainActivity extends AppCompatActivity implements LeftMenuViewAdapter.LeftMenuItemClickListener, ResponseListner {

    RecyclerView rvLeftMenu;
    List<Category> categoryArray = new ArrayList<>();
    Utils util;
    SessionManager smanager;
    /**
     * Coordinates read from the launching intent; they are passed to the home and events fragments
     * and to the filter screen.
     */
    double latitude,longitude;
    LinearLayout ll_row;
    String cityName;
    Resources res;
    /**
     * Contact details from the site-data reply. Both stay null until a successful reply sets them,
     * and the drawer's call and email entries read them at tap time.
     */
    String email,phone;
    private BottomNavigationView mBottomNavigationView;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The toolbar click handlers read smanager, latitude and longitude only when tapped, so
        // those fields can still be assigned after this call.
        setupToolbar();
        setupBottomNavigation();

        util = new Utils(this);
        res = getResources();
        smanager = new SessionManager(MainActivity.this);
        // A missing extra gives 0.0, so the fragments and the filter screen then receive the point
        // 0,0.
        latitude = getIntent().getDoubleExtra("user_latitude",0.0);
        longitude = getIntent().getDoubleExtra("user_longitude",0.0);
        ll_row  =(LinearLayout)findViewById(R.id.row) ;
        rvLeftMenu = (RecyclerView) findViewById(R.id.rvLeftMenu);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        String[] navTitles = getResources().getStringArray(R.array.navDrawerItems);
        TypedArray navIcons = getResources().obtainTypedArray(R.array.navDrawerIcons);
        // onMenuClicked treats the value the adapter reports as an adapter position, comparing it
        // with getChildAdapterPosition, so titles and icons are expected in drawer order.
        rvLeftMenu.setAdapter(new LeftMenuViewAdapter(navTitles, navIcons, this, this));
        rvLeftMenu.setLayoutManager(new LinearLayoutManager(this));

        setupDrawerToggle(drawerLayout);

        // On a fresh start the home fragment goes into the container. After a recreation nothing
        // is loaded here, and the container keeps whatever the fragment manager restored.
        if (savedInstanceState != null) {


        } else {
            loadHomeFragment();
        }

        // Runs on every creation, recreations included, so email and phone are fetched again each
        // time.
        getSiteData();
    }

    /**
     * The return value tells the view whether to mark the tapped item as selected. Unknown item
     * ids return false and leave the selection as it was.
     */
    private void setupBottomNavigation() {
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                boolean handled = true;
                switch (item.getItemId()) {
                    case R.id.menu_places:
                        loadHomeFragment();
                        break;
                    case R.id.menu_events:
                        loadEventsFragment();
                        break;
                    case R.id.menu_chat:
                        loadChatFragment();
                        break;
                    case R.id.menu_discover:
                        loadDiscoverFragment();
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }
        });
    }

    /**
     * Uses reflection to write the private mShiftingMode field of the bar's menu view, so items
     * keep a fixed width and label instead of shifting. Each item's own shifting mode is then
     * turned off too. If the field is not found, the catch ends the method before the loop, so no
     * item is changed.
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // The first child of the bar is cast to its menu view. A different child type would throw
        // ClassCastException here, which is not caught.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is switched back off as soon as the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }



    private void loadHomeFragment() {
        final HomeFragment fragment = HomeFragment.newInstance(latitude, longitude);
        // Uses the platform fragment manager (android.app), not the support manager used in
        // onMenuClicked. replace removes whatever the container held, so only one tab fragment
        // sits there at a time.
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frament_layout, fragment);
        ft.commit();
    }

    private void loadEventsFragment() {
        final EventsFragment fragment = EventsFragment.newInstance(latitude, longitude);
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frament_layout, fragment);
        ft.commit();
    }

    private void loadChatFragment() {
        final ChatFragment fragment = ChatFragment.newInstance();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frament_layout, fragment);
        ft.commit();
    }

    private void loadDiscoverFragment() {
        final DiscoverFragment fragment = DiscoverFragment.newInstance();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frament_layout, fragment);
        ft.commit();
    }


    @Override
    public void serverResponse(String message, String path)throws JSONException, Exception {
        if (message != null){

            if (path.equalsIgnoreCase("https://www.bar-app.example/app/api/v1/logout")){
                // getString throws JSONException if error or message is missing, and the exception
                // propagates to the caller. The site-data branch below avoids this by checking
                // isNull first.
                JSONObject jsonObject = new JSONObject(message);
                String status = jsonObject.getString("error");
                String msg = jsonObject.getString("message");
                // The server sends error as a string, and "false" in any case means success. The
                // session is cleared, then the login screen starts with the clear-task flags so no
                // earlier screen stays on the back stack, and this activity finishes.
                if (status.equalsIgnoreCase("false")){
                    smanager.isuserSaved("false");
                    smanager.saveLoginUserID(null);
                    smanager.clearSession();
                    Toast.makeText(MainActivity.this,""+msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }else {


                    // On failure the user stays signed in and only sees the server's message.
                    Toast.makeText(MainActivity.this,""+msg, Toast.LENGTH_SHORT).show();
                }
            }else if (path.equalsIgnoreCase("http://www.bar-app.example/app/api/v1/sitedata")) {


                // Each key is checked with isNull before it is read. A reply without error
                // therefore counts as a failure and shows its message, or the text "null" if
                // message is missing as well.
                String status = null,msg= null;
                JSONObject job =new JSONObject(message);
                if (!job.isNull("error"))
                    status = job.getString("error");
                if (!job.isNull("message"))
                    msg = job.getString("message");
                if (status!= null && status.equalsIgnoreCase("false")) {
                    // On success, a key that is absent leaves the earlier value in place, so a
                    // previously received email or phone survives a partial reply.
                    if (!job.isNull("email"))
                        email = job.getString("email");
                    if (!job.isNull("phone"))
                        phone = job.getString("phone");

                }else{
                    Toast.makeText(MainActivity.this, ""+msg, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Sends a GET with a progress indicator, passing this activity as the listener so the reply is
     * expected in serverResponse under the same URL. Any exception while building or starting the
     * task is printed, and the screen carries on without site data.
     */
    public void getSiteData() {
        try {
            Asyntask1 asyntask = new Asyntask1(MainActivity.this, "http://www.bar-app.example/app/api/v1/sitedata", "application/x-www-form-urlencoded", MainActivity.this, false,"GET");
            asyntask.setShow_progress(true);
            asyntask.execute("");
        }catch (Exception e){
            e.printStackTrace();

        }

    }
    private void setupToolbar() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        // Hides the action bar's own title text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView view = (TextView)toolbar.findViewById(R.id.toolbar_title);
        final ImageView filterImg = (ImageView)toolbar.findViewById(R.id.support_icon);
        ImageView searchImg = (ImageView)toolbar.findViewById(R.id.search_icon);



        // The filter screen receives the same coordinates as the fragments.
        filterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filterIntent = new Intent(MainActivity.this,FiltersActivity.class);
                filterIntent.putExtra("user_latitude",latitude);
                filterIntent.putExtra("user_longitude",longitude);
                startActivity(filterIntent);
            }
        });

        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is read from the session again on every tap, so a city chosen meanwhile
                // takes effect at once. A non-empty city opens search; a null or empty city first
                // opens the locations picker with screen_from set to city.
                cityName = smanager.getCityName();
                if (cityName != null && cityName.length()  >0){
                    Intent searchIntent = new Intent(MainActivity.this,SearchActivity.class);
                    startActivity(searchIntent);
                }else{
                    Intent locationsIntent = new Intent(MainActivity.this,LocationsActivity.class);
                    locationsIntent.putExtra("screen_from","city");
                    startActivity(locationsIntent);
                }


            }
        });
    }

    /**
     * Attaches the drawer icon to the toolbar. syncState makes the icon match whether the drawer
     * is open at that moment, and the two overrides only call super.
     */
    void setupDrawerToggle(DrawerLayout drawerLayout) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onMenuClicked(int menu) {
        // The drawer is closed first, so it is already shut when the chosen screen or dialog
        // appears.
        View drawerLayout = findViewById(R.id.drawerLayout);
        if (isNavDrawerOpen(drawerLayout))
            closeNavDrawer(drawerLayout);

        FragmentManager fragmentManager;
        android.support.v4.app.FragmentTransaction fragmentTransaction;
        boolean commit = false;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only attached rows are children here, so only rows on screen get their selected state
        // updated; detached rows are not touched.
        for (int i = 0;i<rvLeftMenu.getChildCount();i++) {
            if (menu != rvLeftMenu.getChildAdapterPosition(rvLeftMenu.getChildAt(i))){
                rvLeftMenu.getChildAt(i).setSelected(false);

            }else{
                rvLeftMenu.getChildAt(i).setSelected(true);
            }
        }
        if (menu == 0) {
            // the first item only closes the drawer
        } else if (menu == 1) {
            Intent intent = new Intent(this, ArticlesActivity.class);
            startActivity(intent);
        } else if (menu == 2) {
            Intent locationsIntent = new Intent(MainActivity.this,LocationsActivity.class);
            locationsIntent.putExtra("screen_from","city");
            // This second extra sets the drawer's change-city entry apart from the toolbar's
            // search path, which sends only screen_from.
            locationsIntent.putExtra("screen_from_homemenu","city_forchamge");
            startActivity(locationsIntent);

        } else if (menu == 3) {
            Intent intent = new Intent(this, BookmarksActivity.class);
            startActivity(intent);
        }else if (menu == 4) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }else if (menu == 5){

            // Uses phone as it is now; before the site-data reply arrives it is null, and the
            // dialog text shows "null".
            util.MsgDialog1(res.getString(R.string.app_name), "Are you sure you want to make a call to "+phone, "phonecall", phone);

        }else if (menu == 6){

            sendEmail();
        }else if (menu == 7){
            // A non-null, non-empty stored user id counts as signed in and triggers the server
            // logout. Otherwise the login screen opens with the clear-task flags, and this
            // activity is not finished explicitly.
            if(smanager.getLoginUserID() != null && !"".equals(smanager.getLoginUserID())) {
                userLogout();
            }else{
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
        if (commit) {

            fragmentTransaction.commit();
        }

    }



    /**
     * Posts the form body id=<encoded user id>; for example, user id "a b" becomes id=a+b. The
     * reply comes back to serverResponse under the logout path. Any exception, including one from
     * a null user id, ends the method with no request and no message.
     */
    public void userLogout(){

        try {
            String data = URLEncoder.encode("id", "UTF-8")
                    + "=" + URLEncoder.encode(smanager.getLoginUserID(), "UTF-8");

            Asyntask1 task = new Asyntask1(MainActivity.this, "https://www.bar-app.example/app/api/v1/logout",
                    "application/x-www-form-urlencoded", MainActivity.this, true,"POST");
            task.setShow_progress(true);
            task.execute(data);
        }catch (Exception e){

        }
    }

    public void sendEmail(){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // The recipient is the email from the site-data reply, which is null until that reply
        // arrives.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for QuaneLio: ");

        // With no app to handle the intent, startActivity would throw ActivityNotFoundException,
        // so in that case nothing happens.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc is only a request, and the VM may ignore it.
        System.gc();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is shut does the default handling
        // leave the screen.
        View drawerLayout = findViewById(R.id.drawerLayout);
        if (isNavDrawerOpen(drawerLayout))
            closeNavDrawer(drawerLayout);
        else
            super.onBackPressed();
    }



    /**
     * A null view counts as closed. A view with this id that is not a DrawerLayout would throw
     * ClassCastException.
     */
    protected boolean isNavDrawerOpen(View drawerLayout) {
        return drawerLayout != null && ((DrawerLayout) drawerLayout).isDrawerOpen(Gravity.START);
    }

    protected void closeNavDrawer(View drawerLayout) {
        if (drawerLayout != null)
            ((DrawerLayout) drawerLayout).closeDrawer(Gravity.START);
    }

}
