/*
 * Hosts three tabs in a TabLayout bound both ways to a ViewPager backed by HomePagerAdapter:
 * swiping the pager moves the tab indicator, and tapping a tab moves the pager. It opens on the
 * workbench page. Choosing the first tab fetches performance data through the Dashboard activity
 * when a saved flag shows it is not synced. It also exposes refresh and query methods for its
 * host.
 */
package com.lanrera.icici_lombard.claimApp;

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

public class Homepage extends Fragment {
    SharedPreferences SP;
    public Homepage() {
        // Required empty public constructor
    }

    TabLayout tabLayout;
    ViewPager viewPager;
    HomePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_homepage, container, false);
        setHasOptionsMenu(true);
        // The "isPerformanceSynced" flag read on tab selection is kept in this private preferences
        // file.
        SP = getActivity().getSharedPreferences("demopref", Context.MODE_PRIVATE);
        tabLayout=(TabLayout)view.findViewById(R.id.home_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.myperformance));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.workbench));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.feed));
        tabLayout.setTabTextColors(getResources().getColor(R.color.TabUnselColor), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager=(ViewPager)view.findViewById(R.id.home_pager);
        // The tab count, three here, becomes the adapter's page count, so tabs and pages line up
        // by index.
        adapter=new HomePagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if(tab.getPosition()==0) {
                    if(!SP.getBoolean("isPerformanceSynced",false)){
                        ((Dashboard)getActivity()).StartGetPerformance();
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

        // Runs after both listeners are attached, so the tab strip follows the pager to the
        // workbench tab.
        viewPager.setCurrentItem(1,true);

        return view;
    }

    /**
     * notifyDataSetChanged makes the adapter rebuild the WorkBench page; selecting tab 1 then also
     * moves the pager there.
     */
    public void RefreshWorkbenchCount(){
        adapter.notifyDataSetChanged();
        tabLayout.getTabAt(1).select();
    }

    public void RefreshPerformance() {
        adapter.RefreshPerformance();
    }
    public int GetSelectedTab(){
        return tabLayout.getSelectedTabPosition();
    }
}
