/*
 * Shows a loss-details screen where four title labels act as tabs over a pager holding four view
 * fragments. Tapping a label calls setView, which highlights that label and moves the pager to the
 * same index. A separate button opens the damage-components screen. The action bar's OK item only
 * shows a toast. The labels and the pager must be assigned before setView first runs.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class LossDetails extends AppCompatActivity {
    TextView[] views_title;
    CustomViewPager viewPager;
    Button damage_Comp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order of these ids matches the adapter's positions TOP, FRONT, BACK and REAR, so
        // label i shows page i.
        int[] view_ids={R.id.top_view,R.id.front_view,R.id.back_view,R.id.rear_view};
        views_title=new TextView[4];
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetsRelative(0,toolbar.getContentInsetStartWithNavigation());

        damage_Comp=(Button)findViewById(R.id.damage_comp);


        for (int i=0;i<view_ids.length;i++){
            views_title[i]=(TextView) findViewById(view_ids[i]);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it. For example, tapping front_view calls setView(1).
            final int tmp=i;
            views_title[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setView(tmp);

                }
            });
        }
        viewPager=(CustomViewPager) findViewById(R.id.pager);
        viewPager.setPagingEnabled(false);
        // The count of 4 has to match the four labels and the adapter's four cases.
        LossDetailsAdapter viewPagerAdapter=new LossDetailsAdapter(getSupportFragmentManager(),4);
        viewPager.setAdapter(viewPagerAdapter);
        // Runs after viewPager is assigned, since setView uses it. Starts on the top view.
        setView(0);

        damage_Comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LossDetails.this,DamageComponents.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Expects an index from 0 to 3. Any other value matches no label, so every highlight is
     * cleared.
     */
    public void setView(int index){
        for (int i=0;i<views_title.length;i++) {
            if (i == index) {
                views_title[i].setBackgroundResource(R.drawable.claim_investigation_title);
            } else {
                // Resource id 0 removes the background from the labels that are not selected.
                views_title[i].setBackgroundResource(0);
            }
        }
        viewPager.setCurrentItem(index);
    }
    //ADD OK BUTTON TO ACTION BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ok_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //OK BUTTON ACTION ON ACTION BAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.ok:
                Toast.makeText(this.getApplicationContext(), "OK Clicked", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
