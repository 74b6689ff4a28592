package com.lanrera.icici_lombard.claimApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that only inflates the back view layout and keeps no state of its own.
 */
public class BackViewFragment extends Fragment {

    public BackViewFragment() {
        // required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_back_view, container, false);
    }
}
