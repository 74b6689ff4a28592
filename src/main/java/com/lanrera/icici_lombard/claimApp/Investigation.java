/*
 * Shows a fragment in which each tap on the add button appends another photo row to a container.
 * The row is built from a separate layout every time, and rows pile up with no limit.
 */
package com.lanrera.icici_lombard.claimApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Investigation extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_investigation,container,false);
        ImageButton addImage=(ImageButton)view.findViewById(R.id.add_image);
        // Declared final so the click listener below can reach the container after this method
        // returns.
        final LinearLayout addCaptureImage_Layout=(LinearLayout)view.findViewById(R.id.capture_image_layout);

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with a null parent, so the row gets no layout params from a parent; the
                // next lines set wrap-content params before the row is added.
                RelativeLayout rl=(RelativeLayout)inflater.inflate(R.layout.invest_add_photo_layout,null);
                ImageView close=(ImageView)rl.findViewById(R.id.cancel_image);
                rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                addCaptureImage_Layout.addView(rl);

            }
        });
           return view;
    }
}
