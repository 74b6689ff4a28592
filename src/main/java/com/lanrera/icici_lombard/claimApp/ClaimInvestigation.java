/*
 * Shows a two-page screen where tapping one of two title labels, not swiping, picks the page:
 * investigation at index 0 and cases at index 1. onCreate wires the toolbar, both title listeners
 * and a non-swipeable pager, then opens the investigation page. setInvestigation and setCases each
 * move the highlight to their own title, set the pager's page and set the footer's visibility. The
 * footer is shown only on the investigation page.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClaimInvestigation extends AppCompatActivity {

    TextView invest_title, cases_title;
    CustomViewPager viewPager;
    RelativeLayout button_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_investigation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        invest_title= (TextView) findViewById(R.id.investigation_title);
        cases_title= (TextView) findViewById(R.id.cases_title);
        button_layout=(RelativeLayout)findViewById(R.id.footer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetsRelative(0,toolbar.getContentInsetStartWithNavigation());
        // The footer starts hidden, but the setInvestigation call at the end of onCreate shows it
        // again, so it is visible when the screen first opens.
        button_layout.setVisibility(View.GONE);
        invest_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInvestigation();

            }
        });

        cases_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCases();
            }
        });

        viewPager = (CustomViewPager) findViewById(R.id.pager);
        // With swiping off, the page changes only through setInvestigation and setCases, which
        // keeps the title highlight and the footer in step with the shown page.
        viewPager.setPagingEnabled(false);
        // Create tabs
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(adapter);
        setInvestigation();
    }

    /**
     * Selects page 0. It clears the cases title's background and dims its text, moves the pager,
     * highlights the investigation title and shows the footer.
     */
    public void setInvestigation(){
           cases_title.setBackgroundResource(0);
           cases_title.setTextColor(getResources().getColor(R.color.Transparent_black));
           viewPager.setCurrentItem(0);
           invest_title.setBackgroundResource(R.drawable.claim_investigation_title);
           invest_title.setTextColor(getResources().getColor(R.color.colorPrimary));
           button_layout.setVisibility(View.VISIBLE);

    }
    /**
     * Mirror of setInvestigation for page 1. It hides the footer, so the footer buttons are
     * reachable only from the investigation page.
     */
    public void setCases(){
        invest_title.setBackgroundResource(0);
        invest_title.setTextColor(getResources().getColor(R.color.Transparent_black));
        viewPager.setCurrentItem(1);
        cases_title.setBackgroundResource(R.drawable.claim_investigation_title);
        cases_title.setTextColor(getResources().getColor(R.color.colorPrimary));
        button_layout.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_claim_investigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
