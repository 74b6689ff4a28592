/*
 * Shows the detail screen for one case. It first stores the user name from shared preferences in a
 * static field that getUserId_2 exposes. It then reads the "Index" extra to choose which fragment
 * goes into ppn_detail_fragment: 0 gives SubmitQuoteFragment and 1 gives
 * UpdateRepairStatusFragment, each built from the Serializable "Notification" extra. Any other
 * index leaves the container as the layout defines it. Both the Up button and the back key end in
 * the default finish or back behaviour.
 */
package com.cyralia.surveyapp.PPN;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.ui.activity.BaseFragmentActivity;
import com.cyralia.surveyapp.ui.fragment.BaseListFragment;
import com.cyralia.surveyapp_revamp.R;

public class PPN_DetailActivity extends BaseFragmentActivity {
    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; it stays ""
     * until the first onCreate runs.
     */
    private static String userId = "";
    private static String TAG = "PPNDetail--->>";

    public static String getUserId_2() {
        return userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppn_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.v("ClaimDetailActivity", "onCreate");

        userId = getUserNameFromSharedPref(this);
        // Defaults to -1 when the extra is absent, which falls to the default case and commits an
        // empty transaction.
        int position = getIntent().getIntExtra("Index", -1);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        TextView claim_toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (claim_toolbar_title != null) {
            claim_toolbar_title.setText("Case Details");
        }

        try {
            switch (position) {
                case 0:
                    loadNotificationDetailFragment(ft);
                     break;
                case 1:
                    loadAssignedCaseDetailFragment(ft);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.d("", "");
        }

        // Commits even when neither loader queued a replace, for example with an index of -1 or
        // after a caught exception.
        ft.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes this activity, returning to the screen below it on the back
            // stack.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues the replace when claim_list_fragment holds no fragment or holds one whose type is not
     * ClaimTab.OUTBOX's name. Missing extras or a "Notification" of another class throws, gets
     * logged, and leaves the container untouched.
     */
    private void loadNotificationDetailFragment(FragmentTransaction ft) {


        try {
            BaseListFragment claimDetailFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
            if ((claimDetailFragment == null || !(claimDetailFragment.getFragmentType().equals(ClaimTab.OUTBOX.name())))) {
                    ft.replace(R.id.ppn_detail_fragment, SubmitQuoteFragment.
                            newInstance((N_AC_DataModel.notification_data_Class)getIntent().getExtras().getSerializable("Notification")));
                }

            }
            catch(Exception e){
                Log.d("Error=", "" +e.getMessage());
            }
        }

    /**
     * Same guard and failure handling as loadNotificationDetailFragment, but it builds an
     * UpdateRepairStatusFragment, the screen that rows tapped in PPN_MyAssignedCases reach with
     * Index 1.
     */
    private void loadAssignedCaseDetailFragment(FragmentTransaction ft){
        try {
            BaseListFragment claimDetailFragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
            if ((claimDetailFragment == null || !(claimDetailFragment.getFragmentType().equals(ClaimTab.OUTBOX.name())))) {
                ft.replace(R.id.ppn_detail_fragment, UpdateRepairStatusFragment.newInstance((N_AC_DataModel.notification_data_Class)getIntent().getExtras().getSerializable("Notification")));

            }

        }
        catch(Exception e){
            Log.d("Error=", "" +e.getMessage());
        }

    }

    /**
     * Every path reaches super.onBackPressed(). If claim_detail_fragment holds no fragment,
     * getClass() throws a NullPointerException, which is logged before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        Fragment ppn_detail_Fragment = getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment);
        FragmentManager fm = getSupportFragmentManager();
        try {
            if (ppn_detail_Fragment.getClass().getSimpleName() != null) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
        catch(Exception e){
            Log.d("Error=", "" +e.getMessage());
            super.onBackPressed();
        }
    }

}
