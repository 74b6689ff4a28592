/*
 * Builds the PPN home screen: a two-tab TabLayout bound to a ViewPager backed by
 * PPN_HomePagerAdapter through the child fragment manager. Swiping updates the selected tab
 * through TabLayoutOnPageChangeListener, and tapping a tab moves the pager. The first time the
 * second tab is selected, the adapter is asked to load assigned cases.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralia.surveyapp_revamp.R;

public class PPN_Homepage extends Fragment {
    Activity activity;
    SharedPreferences SP;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Field initialiser only; onCreateView does not reset it, so the one-time load happens once
     * per fragment instance, not once per view.
     */
    boolean isAssignedCasesRefreshed = false;
    PPN_HomePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_homepage_ppn, container, false);
        setHasOptionsMenu(true);

        this.activity = getActivity();
        SP = getActivity().getSharedPreferences("demopref", Context.MODE_PRIVATE);

        tabLayout = (TabLayout) view.findViewById(R.id.home_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ppn_my_notifications));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.ppn_assigned_cases));
        tabLayout.setTabTextColors(getResources().getColor(R.color.TabUnselColor), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) view.findViewById(R.id.home_pager);
        // Two tabs exist by this point, so the adapter gets a count of 2. The child fragment
        // manager ties the page fragments to this fragment's lifecycle.
        adapter = new PPN_HomePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Because the page-change listener selects the matching tab on a swipe, swiping to the
        // second page also reaches onTabSelected, not just tapping the tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {

                } else if (tab.getPosition() == 1) {
                    // assigned cases are loaded only the first time their tab is opened
                    if (!isAssignedCasesRefreshed) {
                        // The flag is set before the call, so if tab2 is still null and
                        // RefreshAssignedCases swallows the error, this listener never retries the
                        // load.
                        isAssignedCasesRefreshed = true;
                        adapter.RefreshAssignedCases();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The pager is already on page 0 after setAdapter, so this leaves the first tab showing.
        viewPager.setCurrentItem(0, true);


        return view;
    }

}
