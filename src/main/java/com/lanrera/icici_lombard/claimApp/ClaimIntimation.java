package com.lanrera.icici_lombard.claimApp;

import android.support.v4.app.Fragment;

/**
 * Dashboard screen for claim intimation; back from it returns to the home page
 * (Dashboard.onBackPressed). The intimation itself runs in CameraWebViewActivity.
 */
public class ClaimIntimation extends Fragment {
}
