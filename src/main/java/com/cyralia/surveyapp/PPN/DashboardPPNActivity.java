/*
 * Hosts the PPN home screen. It sets up the toolbar with an Up button and the PPN menu title, then
 * places a new PPN_Homepage into the claim_list_fragment container in a single fragment
 * transaction.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.fragment.BaseListFragment;
import com.cyralia.surveyapp_revamp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DashboardPPNActivity extends AppCompatActivity {

    private ClaimHelper claimHelper;
    Activity activity;
    ArrayList<ClaimList> claims;

    GradientDrawable bgShape;

    TableLayout data_table;

    ImageButton map_but, call_but, mail_but, postpone_but;

    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

    final String TAG = "ClaimDetailsActivity--->>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_ppn);

        activity = this;
        claimHelper=new ClaimHelper(activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Removes the start inset so the custom title view sits next to the Up arrow, and uses the
        // navigation inset as the end inset.
        toolbar.setContentInsetsRelative(0, toolbar.getContentInsetStartWithNavigation());
        TextView claim_toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (claim_toolbar_title != null) {
            claim_toolbar_title.setText(getResources().getString(R.string.menu_ppn));
        }

        // loadHomeFragment only queues a replace on this transaction; nothing changes on screen
        // until the commit below.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        loadHomeFragment(ft);
        ft.commit();
    }
    /**
     * Swaps whatever fragment is in claim_list_fragment for a new PPN_Homepage. Any exception is
     * only logged, so the committed transaction is then empty and the container keeps its
     * layout-defined content.
     */
    private void loadHomeFragment(FragmentTransaction ft) {

        try {

            BaseListFragment ppnHomepage= (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
                ft.replace(R.id.claim_list_fragment, new PPN_Homepage());
        }
        catch (Exception e)
        {
            Log.d("Error=",""+e.getMessage());
        }
    }



}
