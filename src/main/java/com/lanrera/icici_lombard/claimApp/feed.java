/*
 * Shows the feed screen: the fragment locks its host activity to portrait and inflates
 * fragment_feed without attaching it, leaving the container to add it.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class feed  extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View rootView = inflater.inflate(R.layout.fragment_feed,container,false);
        return rootView;
    }
}
