/*
 * Hosts the outbox: a list fragment filled from ClaimHelper's outbox claims, and a detail frame
 * that shows one claim's OutboxDetailFragment. The detail frame is visible exactly while the
 * fragment back stack holds an entry. Selecting a row pushes the detail, and Back pops it and
 * hides the frame. The detail screen calls back through the ClaimDetailListner methods.
 * Upload-status changes go to the list fragment, upload requests start Dashboard's uploader only
 * when online, and confirm reopens the claim's survey in ClaimDetailActivity.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.activity.BaseFragmentActivity;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.ui.fragment.ClaimDetailListner;
import com.cyralia.surveyapp.ui.fragment.ClaimListItemListener;
import com.cyralia.surveyapp.ui.fragment.OutBoxListFragment;
import com.cyralia.surveyapp.ui.fragment.OutboxDetailFragment;
import com.cyralia.surveyapp.util.AdhocUtil;

/**
 * Outbox screen: the list of surveyed claims waiting for upload; a chosen claim opens its detail
 * over the list, from where it can be uploaded again or edited.
 */
public class OutboxListActivity extends BaseFragmentActivity implements ClaimListItemListener, ClaimDetailListner {

    /**
     * Container of the detail fragment; its visibility is driven only by the back-stack count.
     */
    private View detailFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outbox_list_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.outbox);

        detailFrame = findViewById(R.id.claim_detail_fragment);
        final FragmentManager fm = getSupportFragmentManager();
        // Each push or pop of a detail transaction re-evaluates the count. For example, one entry
        // after a row tap shows the frame, and zero after Back hides it.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                detailFrame.setVisibility(fm.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Only on a fresh start is the list fragment added. After recreation the fragment manager
        // brings the fragments and back stack back itself, and the frame's visibility is
        // recomputed from that restored stack.
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(R.id.claim_list_fragment,
                    OutBoxListFragment.newInstance(new ClaimHelper(this).getOutboxList())).commit();
        } else {
            detailFrame.setVisibility(fm.getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
        }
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

    private OutBoxListFragment getListFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
        // Returns null when the list container holds no fragment or one of another type, so each
        // caller must check.
        return fragment instanceof OutBoxListFragment ? (OutBoxListFragment) fragment : null;
    }

    @Override
    public void onListItemSelected(int index) {
        // The int the list reports is passed to getClaimById, so it is used as the claim's id.
        Claim claim = new ClaimHelper(this).getClaimById(index);
        // addToBackStack is what raises the back-stack count that shows the detail frame, and lets
        // Back remove the detail again.
        getSupportFragmentManager().beginTransaction().replace(R.id.claim_detail_fragment, OutboxDetailFragment.newInstance(claim))
                .addToBackStack(null).commit();
    }

    @Override
    public void onAltListItemSelected(int index) {
    }

    @Override
    public void onListItemSelected(String status) {
    }

    @Override
    public String GetSelectedTab() {
        // Tells the shared fragments they sit on the outbox tab, by the enum constant's name.
        return ClaimTab.OUTBOX.name();
    }

    @Override
    public void onInvestigateYes(Claim claim) {
    }

    @Override
    public void navigationAfterSurvey() {
    }

    @Override
    public void updateOutboxClaimUploadStatus(Claim claim) {
        // Does nothing when no OutBoxListFragment is attached, so a status change then updates no
        // row.
        OutBoxListFragment listFragment = getListFragment();
        if (listFragment != null) {
            listFragment.updateOutboxClaimUploadStatus(claim);
        }
    }

    @Override
    public void uploadClaimUsingService(int key) {
        // An upload is started only with a connection. Otherwise the base activity's message
        // dialog shows the not-online text, and no upload is started here.
        if (AdhocUtil.isOnline(getApplicationContext())) {
            // A new Dashboard instance is made just to call its uploader with the claim key and
            // the application context.
            new Dashboard().CheckAndStartUploading(key, getApplicationContext(), false, false);
        } else {
            showMsgDialog(String.valueOf(getText(R.string.error_not_online)), null);
        }
    }

    /**
     * Edit: the claim's survey opens again.
     */
    @Override
    public void onClaimConfirm(Claim claim) {
        // Both the id and the whole claim object travel as extras, under the keys id and
        // claim_detail.
        Intent intent = new Intent(this, ClaimDetailActivity.class);
        intent.putExtra("id", claim.getId());
        intent.putExtra("claim_detail", claim);
        startActivity(intent);
    }
}
