/*
 * Supplies the fragments for a pager. Position 0 builds a new Investigation fragment and position
 * 1 a new Outbox fragment, while the page count is whatever the caller passed in.
 */
package com.lanrera.icici_lombard.claimApp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the claim investigation screen: 0 investigation, 1 cases.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count set by the caller; getItem builds fragments only for positions 0 and 1.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.mNumOfTabs = numTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so
        // each page's fragment is normally created once.
        switch (position) {
            case 0:
                return new Investigation();
            case 1:
                return new Outbox();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
