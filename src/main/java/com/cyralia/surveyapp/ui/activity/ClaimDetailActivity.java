/*
 * Hosts one claim's screens in a single fragment slot and replaces the fragment each time a hosted
 * fragment calls back through the listener methods. The claim comes from the intent or, failing
 * that, from the database by id; ALT claims open on their own detail and all others on the survey.
 * Every later step is given the claim reloaded from the database, so it sees what the previous
 * step saved. The activity also provides the last known location, the tab name of the claim type
 * and the start of an upload.
 */
package com.cyralia.surveyapp.ui.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.fragment.AltClaimDetailFragment;
import com.cyralia.surveyapp.ui.fragment.ClaimDetailListner;
import com.cyralia.surveyapp.ui.fragment.InvestigateUcdFragment;
import com.cyralia.surveyapp.ui.fragment.InvestigateUcdFragment3;
import com.cyralia.surveyapp.ui.fragment.Investigate_Listner;
import com.cyralia.surveyapp.ui.fragment.Salvage_Intimation1;
import com.cyralia.surveyapp.ui.fragment.Salvage_Intimation2;
import com.cyralia.surveyapp.ui.fragment.Salvage_Listner;
import com.cyralia.surveyapp.ui.fragment.SurveyDetailFragment;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

import java.util.List;

/**
 * Detail screen of one claim (extras "id" and "claim_detail"): opens on the survey and swaps in
 * the UCD, investigation and salvage steps as the hosted fragments ask.
 */
public class ClaimDetailActivity extends BaseFragmentActivity implements ClaimDetailListner, Salvage_Listner, Investigate_Listner {

    /**
     * Static, so the survey can read the signed-in user through getUserId_2().
     */
    private static String userId = "";
    private static String TAG = "ClaimDetailActivity--->>";
    /**
     * The claim being shown. Only onCreate and surveyShow update it, and GetSelectedTab reads it.
     */
    private Claim claim;

    public static String getUserId_2() {
        return userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.claim_detail_host);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.v("ClaimDetailActivity", "onCreate");

        // Refreshed on every creation, so the static value follows whoever was signed in when a
        // claim screen was last opened.
        userId = getUserNameFromSharedPref(this);
        claim = (Claim) getIntent().getSerializableExtra("claim_detail");
        if (claim == null) {
            // An intent without the serialized claim must carry its id; the lookup uses 0 when
            // "id" is absent.
            claim = new ClaimHelper(this).getClaimById(getIntent().getIntExtra("id", 0));
        }
        // A recreated activity keeps the fragment it was showing.
        if (savedInstanceState == null) {
            // an ALT claim opens on its own detail first (its Proceed leads to the survey)
            showDetail(ClaimType.ALT_CLAIM.getTypeCode().equals(claim.getClaimType())
                    ? AltClaimDetailFragment.newInstance(claim) : SurveyDetailFragment.newInstance(claim));
        }
    }

    private void showDetail(Fragment fragment) {
        // Replaces whatever the slot holds and adds nothing to the back stack, so Back leaves the
        // activity instead of returning to an earlier step.
        getSupportFragmentManager().beginTransaction().replace(R.id.claim_detail_fragment, fragment).commit();
    }

    /**
     * The stored row, so a step shows what the previous one saved.
     */
    private Claim reload(Claim c) {
        // A claim without a positive id, or one whose row is not found, is passed through
        // unchanged.
        if (c != null && c.getId() > 0) {
            Claim stored = new ClaimHelper(this).getClaimById(c.getId());
            if (stored != null) {
                return stored;
            }
        }
        return c;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Location getLastLocation() {
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        List<String> providers = mlocManager.getProviders(true);
        // Walks the enabled providers from last to first and stops at the first one that has a
        // fix; a provider refused for lack of permission is skipped.
        for (int i = providers.size() - 1; i >= 0 && location == null; i--) {
            try {
                location = mlocManager.getLastKnownLocation(providers.get(i));
            } catch (SecurityException se) {
                Log.d(TAG, "no location permission");
            }
        }
        return location;
    }

    public double getCurrentLatitude() {
        // Looks the location up afresh, separately from getCurrentLongitude, and reports 0 when no
        // provider has a fix.
        Location location = getLastLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getCurrentLongitude() {
        Location location = getLastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    @Override
    public String GetSelectedTab() {
        ClaimType type = ClaimType.getTypeByCode(claim == null ? null : claim.getClaimType());
        if (type == null) {
            return "";
        }
        // A temporary IL claim is reported as the IL_CLAIM tab and any other known type gives its
        // own name. A missing claim or an unknown code gives an empty string.
        return type == ClaimType.IL_CLAIM_TEMP ? ClaimTab.IL_CLAIM.name() : type.name();
    }

    @Override
    public void onInvestigateYes(Claim claim) {
        showDetail(InvestigateUcdFragment.newInstance(reload(claim)));
    }

    @Override
    public void navigationAfterSurvey() {
        // The survey is saved and the claim is in the outbox: back to where the claim was opened.
        finish();
    }

    @Override
    public void updateOutboxClaimUploadStatus(Claim claim) {
        // No outbox list on this screen; the row status is already saved by the caller.
        Log.d(TAG, "upload status " + claim.getUploadStatus());
    }

    @Override
    public void uploadClaimUsingService(int key) {
        // When offline, nothing is started and a message dialog tells the user why.
        if (AdhocUtil.isOnline(getApplicationContext())) {
            new Dashboard().CheckAndStartUploading(key, getApplicationContext(), false, false);
        } else {
            showMsgDialog(String.valueOf(getText(R.string.error_not_online)), null);
        }
    }

    @Override
    public void onClaimConfirm(Claim claim) {
        // Both onClaimConfirm and surveyPage lead to the same survey step.
        surveyShow(claim);
    }

    @Override
    public void surveyPage(Claim claim) {
        surveyShow(claim);
    }

    @Override
    public void setSalvageFragmnet(Claim claim) {
        showDetail(Salvage_Intimation1.newInstance(reload(claim)));
    }

    @Override
    public void salvageFragment2(Claim claim) {
        showDetail(Salvage_Intimation2.newInstance(reload(claim)));
    }

    @Override
    public void rsnForInvestigation(Claim claim) {
        showDetail(InvestigateUcdFragment3.newInstance(reload(claim)));
    }

    @Override
    public void surveyShow(Claim claim) {
        // Unlike the other steps, this one stores the reloaded claim in the field, so
        // GetSelectedTab follows it.
        this.claim = reload(claim);
        showDetail(SurveyDetailFragment.newInstance(this.claim));
    }
}
