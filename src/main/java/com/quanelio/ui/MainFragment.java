/*
 * Builds a five-page swipeable pager with a tab strip, giving each tab a custom view with a label
 * and an image. The selected tab's label shows in the primary colour and the others in the lighter
 * one. onCreateView must keep its order: first the adapter is filled, then the tab strip is linked
 * to the pager, which creates one tab per page, and only then can custom views be set on those
 * tabs and read back by the listener. The first page is a SearchFragment and the other four are
 * separate CallFragment instances.
 */
package com.quanelio.ui;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.ViewPagerAdapter;
import com.quanelio.util.Utils;

public class MainFragment extends Fragment {

    Utils utils;
    View rootView;
    Resources res;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    Typeface customarabic_titlefont;
    /**
     * Takes no arguments, so nothing is put in a bundle.
     */
    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // populate the panel layout

        rootView = inflater.inflate(R.layout.main_fragment, container, false);
        // setupViewPager and setupTabIcons both read res, so it must be set before either runs.
        res = getActivity().getResources();

        utils =new Utils(getActivity());
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        setupViewPager(mViewPager);
        // Creates one tab per adapter page, titled from the page titles, replacing any tabs
        // already present.
        tabLayout.setupWithViewPager(mViewPager);
        // Must follow the line above: getTabAt returns null until the tabs exist, and the listener
        // below calls getCustomView on every tab it touches.
        setupTabIcons();
        mViewPager.setCurrentItem(0);//start with SearchFragment
        // Keeps the tab strip in step with swipes, while tab taps move the pager through
        // setCurrentItem in the listener.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The selected tab's label turns colorPrimary and the tab losing selection turns
        // lightPrimaryColor. Each branch also sets the label to the same string setupTabIcons gave
        // it, and positions above 4 match no branch and stay unstyled.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv;

                // For example, tapping position 2 shows page 2 and turns its menu_chat label
                // primary.
                int tabPosition = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                if (tabPosition == 0) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view = (ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_serach));
                    tv.setTextColor(res.getColor(R.color.colorPrimary));

                } else if (tabPosition == 1) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_call));
                    tv.setTextColor(res.getColor(R.color.colorPrimary));

                }  else if (tabPosition == 2) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_chat));
                    tv.setTextColor(res.getColor(R.color.colorPrimary));

                } else if (tabPosition == 3) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_contacts));
                    tv.setTextColor(res.getColor(R.color.colorPrimary));

                }  else if (tabPosition == 4) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_letspub));
                    tv.setTextColor(res.getColor(R.color.colorPrimary));

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView tv;
                int tabPosition = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                if (tabPosition == 0) {

                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_serach));
                    tv.setTextColor(res.getColor(R.color.lightPrimaryColor));


                } else if (tabPosition == 1) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_call));
                    tv.setTextColor(res.getColor(R.color.lightPrimaryColor));

                }  else if (tabPosition == 2) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_chat));
                    tv.setTextColor(res.getColor(R.color.lightPrimaryColor));

                } else if (tabPosition == 3) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_contacts));
                    tv.setTextColor(res.getColor(R.color.lightPrimaryColor));

                }  else if (tabPosition == 4) {
                    View v = tab.getCustomView();
                    tv = (TextView) v.findViewById(R.id.tabtext);
                    ImageView view =(ImageView) v.findViewById(R.id.tabimage);
                    tv.setText(res.getString(R.string.menu_letspub));
                    tv.setTextColor(res.getColor(R.color.lightPrimaryColor));

                }


            }

            // Tapping the current tab again changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The listener was attached after the first tab was already selected, so it never saw that
        // selection. The primary colour is applied here by hand, and only when position 0 is the
        // one selected.
        int selectedPOsition = tabLayout.getSelectedTabPosition();
        if (selectedPOsition ==0){

            TabLayout.Tab tab = tabLayout.getTabAt(selectedPOsition);
            View v = tab.getCustomView();
            TextView tv = (TextView) v.findViewById(R.id.tabtext);
            ImageView view =(ImageView) v.findViewById(R.id.tabimage);
            tv.setText(res.getString(R.string.menu_serach));
            tv.setTextColor(res.getColor(R.color.colorPrimary));

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onResume() {

        super.onResume();
    }


    private void setupTabIcons() {

        // Each tab inflates its own copy of custom_tabview. With no parent given, the layout_
        // attributes on the XML root are not applied.
        View tabView1 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tabview, null);
        TextView tv = (TextView) tabView1.findViewById(R.id.tabtext);
        ImageView img = (ImageView) tabView1.findViewById(R.id.tabimage);
        tv.setText(res.getString(R.string.menu_serach));
        // All five tabs use the same logo image; only the label differs.
        img.setImageDrawable(res.getDrawable(R.mipmap.logo));
        // The five blocks follow the page order in setupViewPager. With fewer than five pages,
        // getTabAt would return null and this call would throw.
        tabLayout.getTabAt(0).setCustomView(tabView1);

        View tabView2 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tabview, null);
        TextView tv2 = (TextView) tabView2.findViewById(R.id.tabtext);
        ImageView img2 = (ImageView) tabView2.findViewById(R.id.tabimage);
        tv2.setText(res.getString(R.string.menu_call));
        img2.setImageDrawable(res.getDrawable(R.mipmap.logo));
        tabLayout.getTabAt(1).setCustomView(tabView2);

        View tabView3 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tabview, null);
        TextView tv3 = (TextView) tabView3.findViewById(R.id.tabtext);
        ImageView img3 = (ImageView) tabView3.findViewById(R.id.tabimage);
        tv3.setText(res.getString(R.string.menu_chat));
        img3.setImageDrawable(res.getDrawable(R.mipmap.logo));
        tabLayout.getTabAt(2).setCustomView(tabView3);

        View tabView4 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tabview, null);
        TextView tv4 = (TextView) tabView4.findViewById(R.id.tabtext);
        ImageView img4 = (ImageView) tabView4.findViewById(R.id.tabimage);
        tv4.setText(res.getString(R.string.menu_contacts));
        img4.setImageDrawable(res.getDrawable(R.mipmap.logo));
        tabLayout.getTabAt(3).setCustomView(tabView4);

        View tabView5 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tabview, null);
        TextView tv5 = (TextView) tabView5.findViewById(R.id.tabtext);
        ImageView img5 = (ImageView) tabView5.findViewById(R.id.tabimage);
        tv5.setText(res.getString(R.string.menu_letspub));
        img5.setImageDrawable(res.getDrawable(R.mipmap.logo));
        tabLayout.getTabAt(4).setCustomView(tabView5);


    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested fragments held by this fragment's child manager, so they follow
        // this fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
//Search tab
        adapter.addFrag(new SearchFragment(), res.getString(R.string.menu_serach));
        // Each of the four later tabs gets its own new CallFragment, so they are separate
        // instances of the same kind of page. Their titles are the same strings the tab views
        // display.
        adapter.addFrag(new CallFragment(), res.getString(R.string.menu_call));
        adapter.addFrag(new CallFragment(), res.getString(R.string.menu_chat));
        adapter.addFrag(new CallFragment(), res.getString(R.string.menu_contacts));
        adapter.addFrag(new CallFragment(), res.getString(R.string.menu_letspub));
        // Setting the adapter before setupWithViewPager runs is what gives the tab strip its five
        // tabs.
        viewPager.setAdapter(adapter);
    }






}
