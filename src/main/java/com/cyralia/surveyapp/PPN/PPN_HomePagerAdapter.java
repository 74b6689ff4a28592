/*
 * Supplies the pages of the PPN home pager: position 0 is a PPN_MyNotifications and position 1 is
 * a PPN_MyAssignedCases. It keeps a reference to each page so the host can ask the assigned-cases
 * page to reload. The page count comes from the constructor.
 */
package com.cyralia.surveyapp.PPN;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanrera.icici_lombard.claimApp.WorkBench;

public class PPN_HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count from the host; any position other than 0 or 1 makes getItem return null.
     */
    int mNumOfTabs;
    /**
     * These are set whenever a page is instantiated, whether created by getItem or restored by
     * the state adapter, so they are null until then.
     */
    PPN_MyNotifications tab1;
    PPN_MyAssignedCases tab2;


    public PPN_HomePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * If tab2 has not been instantiated yet, the NullPointerException is swallowed and no load
     * starts.
     */
    public void RefreshAssignedCases() {
        try {
            tab2.AssignedCasesApi();
        } catch (Exception e) {

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fragment restored from saved state or one built by getItem;
        // recording it here keeps tab1 and tab2 pointing at the live instances after a restore.
        Object item = super.instantiateItem(container, position);
        if (item instanceof PPN_MyNotifications) {
            tab1 = (PPN_MyNotifications) item;
        } else if (item instanceof PPN_MyAssignedCases) {
            tab2 = (PPN_MyAssignedCases) item;
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                tab1 = new PPN_MyNotifications();
                return tab1;
            case 1:
                tab2 = new PPN_MyAssignedCases();
                return tab2;
            default:
                return null;
        }
    }


    /**
     * A WorkBench page gets POSITION_NONE, so the pager drops and recreates it on
     * notifyDataSetChanged. Every other object reports position 0.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = object instanceof WorkBench ? 1 : 0;
        if (index == 1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
