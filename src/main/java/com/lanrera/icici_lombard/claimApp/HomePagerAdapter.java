/*
 * Supplies the home pages to a ViewPager and keeps a reference to the MyPerformance page so that
 * RefreshPerformance can reach it. WorkBench pages report POSITION_NONE, so notifyDataSetChanged
 * rebuilds them while the other pages stay.
 */
package com.lanrera.icici_lombard.claimApp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    MyPerformance tab1;
    public HomePagerAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.mNumOfTabs = numTabs;
    }

    /**
     * When no MyPerformance page exists yet, tab1 is null; the exception is swallowed, so the call
     * does nothing.
     */
    public void RefreshPerformance(){
        try{
            tab1.Refresh();
        }
        catch (Exception ex){}
    }

    /**
     * The state adapter calls getItem only for new fragments and hands back restored ones here, so
     * tab1 is captured in both cases.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof MyPerformance)
            tab1 = (MyPerformance) item;
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                tab1 = new MyPerformance();
                return tab1;
            case 1:
                return new WorkBench();
            case 2:
                return new feed();
            // Positions above 2 yield no fragment; Homepage passes three tabs, so it never reaches
            // this branch.
            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = PagerAdapter.POSITION_UNCHANGED;

        if (object instanceof WorkBench) {
            index = 1;
        }

        // POSITION_NONE makes the pager recreate the workbench fragment
        // on notifyDataSetChanged.
        if (index == 1)
            return PagerAdapter.POSITION_NONE;
        else
            return index;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
