/*
 * The main screen, with a navigation drawer and a fragment container. onCreate sets up the toolbar
 * and fills the drawer's RecyclerView from two resource arrays through LeftMenuViewAdapter, with
 * this activity as its click listener. It then links the drawer to a toolbar toggle and puts
 * MainFragment in the container. Drawer taps come back through onMenuClicked, which closes the
 * drawer, marks the tapped row selected and logs out at position 7. The back key closes an open
 * drawer before falling back to normal back handling.
 */
package com.quanelio.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.LeftMenuViewAdapter;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.session.SessionManager;
import com.quanelio.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements LeftMenuViewAdapter.LeftMenuItemClickListener, ResponseListner {

    RecyclerView rvLeftMenu;
    Utils util;
    SessionManager smanager;
    Resources res;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity1);

        // setupToolbar installs the toolbar as the action bar before setupDrawerToggle attaches
        // the drawer toggle to that same toolbar.
        setupToolbar();
        displayDemoView();

        util = new Utils(this);
        res = getResources();
        smanager = new SessionManager(this);
        rvLeftMenu = (RecyclerView) findViewById(R.id.rvLeftMenu);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Titles and icons are passed side by side. The positions reported to onMenuClicked follow
        // this order, so position 7 is the eighth title.
        String[] navTitles = getResources().getStringArray(R.array.navDrawerItems);
       TypedArray navIcons = getResources().obtainTypedArray(R.array.navDrawerIcons);

        rvLeftMenu.setAdapter(new LeftMenuViewAdapter(navTitles, navIcons, this, this));
        rvLeftMenu.setLayoutManager(new LinearLayoutManager(this));
        setupDrawerToggle(drawerLayout);

        // replace swaps out any fragment already in the container. When onCreate runs again after
        // recreation, the restored fragment is replaced rather than stacked.
        Fragment slidingTabFragment = MainFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flFragmentContainer,slidingTabFragment, null);
        fragmentTransaction.commit();

    }

    public void displayDemoView(){

    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTiltle= (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    void setupDrawerToggle(DrawerLayout mDrawer) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toggle puts the drawer indicator on the toolbar and opens or closes the drawer; both
        // overrides only call super.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawer.setDrawerListener(mDrawerToggle);
        // syncState aligns the indicator with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onMenuClicked(int position) {
        boolean isMenuClicked = false;
        View drawerView = findViewById(R.id.drawerLayout);
        if (isNavDrawerOpen(drawerView)) {
            closeNavDrawer(drawerView);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // getChildCount covers only the rows currently attached, so selection is updated for
        // visible rows only. getChildAdapterPosition maps each child back to its adapter index.
        for (int i = 0; i < rvLeftMenu.getChildCount(); i++) {
            if (position != rvLeftMenu.getChildAdapterPosition(rvLeftMenu.getChildAt(i))) {
                rvLeftMenu.getChildAt(i).setSelected(false);
            } else {
                //main items select
                rvLeftMenu.getChildAt(i).setSelected(true);
            }
        }

        // Position 7, the eighth drawer item, ends the session through SessionManager.logoutUser.
        if (position == 7) {
            smanager.logoutUser();
            JSONObject jobject=new JSONObject();
        }

        if (isMenuClicked)
            ft.commit();

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only requests a collection, and the VM may ignore it.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        if (isNavDrawerOpen(drawerLayout))
            closeNavDrawer(drawerLayout);
        else
            super.onBackPressed();
    }

    protected boolean isNavDrawerOpen(View view) {
        // The cast requires the view to be a DrawerLayout. START is the left edge in left-to-right
        // layouts.
        return view != null && ((DrawerLayout) view).isDrawerOpen(GravityCompat.START);
    }


    protected void closeNavDrawer(View view) {
        if (view != null) {
            ((DrawerLayout) view).closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Required by ResponseListner; any reply passed here is ignored.
     */
    @Override
    public void serverResponse(String result, String url) throws JSONException, Exception {

    }
}
