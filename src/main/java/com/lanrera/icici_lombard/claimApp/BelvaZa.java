/*
 * Shows a screen whose toolbar serves as the action bar with an up button, then fills four
 * spinners from string-array resources. onCreate sets the layout first so that the toolbar and
 * spinner ids can be found, then sends each spinner through addSpinner.
 */
package com.lanrera.icici_lombard.claimApp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class BelvaZa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_tag);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The start inset is set to zero, and the end inset takes the toolbar's
        // start-with-navigation value.
        toolbar.setContentInsetsRelative(0, toolbar.getContentInsetStartWithNavigation());

        addSpinner(R.id.spinner_Manufacture, R.array.Manufacture);
        addSpinner(R.id.spinner_Service_Capability, R.array.Sevice_Capability);
        addSpinner(R.id.spinner_State, R.array.State);
        addSpinner(R.id.spinner_City, R.array.City);
    }

    /**
     * Builds an adapter over the array resource, using spinner_item for the closed spinner and
     * spinner_dropdown_item for the open rows. The id must exist in the current content view, or
     * findViewById returns null and setAdapter throws.
     */
    private void addSpinner(int id, int arrayResource) {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<CharSequence> adaptor =
                ArrayAdapter.createFromResource(this, arrayResource,
                        R.layout.spinner_item);

        adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adaptor);
    }
}
