/*
 * Base activity that lets subclasses check whether the device is online by delegating to
 * AdhocUtil.isOnline.
 */
package com.cyralia.surveyapp.app;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.cyralia.surveyapp.util.AdhocUtil;

public class AppBaseActivity extends AppCompatActivity {

    public boolean checkInternetConnction(Context context) {
        return AdhocUtil.isOnline(context);
    }

}
