/*
 * Supplies the four view fragments to the loss-details pager by position, with the page count
 * fixed when the adapter is built.
 */
package com.lanrera.icici_lombard.claimApp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LossDetailsAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;
    final static int TOP=0;
    final static int FRONT=1;
    final static int BACK=2;
    final static int REAR=3;

    public LossDetailsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        // Pages are requested only below this count, so a value above 4 would reach the null
        // default case.
        this.mNumOfTabs= NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case TOP:
                return new TopViewFragment();
            case FRONT:
                return new FrontViewFragment();
            case BACK:
                return new BackViewFragment();
            case REAR:
                return new RearViewFragment();
            default:
                // Positions outside 0 to 3 return null instead of a fragment.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
