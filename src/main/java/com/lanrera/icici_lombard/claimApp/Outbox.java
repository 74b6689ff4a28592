/*
 * Shows a list of ten claim rows whose text comes from the loop index, plus an OK menu item that
 * only shows a toast. onCreateView fills the list and enables the menu, and the two menu callbacks
 * add and handle the item.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Outbox extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View myview = inflater.inflate(R.layout.content_outbox, container, false);

        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);


        LinearLayout container_layout = (LinearLayout) myview.findViewById(R.id.claimdata);

        LayoutInflater inflater1 = (LayoutInflater) myview.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // For example, i = 3 gives the claim_no string plus " 3" and the number "MOT012343".
        for (int i = 0; i < 10; i++) {
            // The row is inflated with the parent only for layout parameters, and not attached, so
            // the addView below adds it exactly once.
            View v = inflater1.inflate(R.layout.claim_nos, container_layout, false);

            ((TextView) v.findViewById(R.id.claim_no_text)).setText(getString(R.string.claim_no) + " " + i);
            ((TextView) v.findViewById(R.id.claim_no)).setText("MOT01234" + i);

            container_layout.addView(v);
        }


        return myview;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ok_button_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.ok:
                Toast.makeText(getActivity().getApplicationContext(), "OK Clicked", Toast.LENGTH_SHORT).show();
                // Returning true consumes the click; any other id goes to the superclass.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
