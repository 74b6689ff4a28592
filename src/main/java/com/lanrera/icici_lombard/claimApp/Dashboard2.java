/*
 * Hosts the main dashboard behind a navigation drawer. The home item shows a fragment listing the
 * assigned claims loaded through ClaimHelper; most other drawer items open separate activities,
 * and one logs out. On creation it loads that list, starts an assigned-claim sync when the list is
 * null or empty and the needed permissions are held, starts the outbox upload service and
 * registers a connectivity receiver for the activity's lifetime. onResume refreshes the outbox
 * count, shown both as a badge on the drawer icon and beside the outbox menu item. Claim uploads
 * go through CheckAndStartUploading, which hands a claim to the upload service only when the
 * shared ClaimsUnderUpload queue is empty.
 */
package com.lanrera.icici_lombard.claimApp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cyralia.surveyapp.PPN.DashboardPPNActivity;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.DataSyncHelper;
import com.cyralia.surveyapp.service.NetworkChangeReceiver;
import com.cyralia.surveyapp.service.OutBoxUploadService;
import com.cyralia.surveyapp.service.UploadServiceModifySecond;
import com.cyralia.surveyapp.ui.activity.CameraWebViewActivity;
import com.cyralia.surveyapp.ui.activity.ViewPhotosActivity_new;
import com.cyralia.surveyapp.ui.custom.CountDrawable;
import com.cyralia.surveyapp.ui.fragment.AssignClaimListFragment;
import com.cyralia.surveyapp.ui.fragment.ClaimListItemListener;
import com.cyralia.surveyapp.util.AdhocUtil;

import java.util.ArrayList;
import java.util.List;

public class Dashboard2 extends AppCompatActivity
        implements ClaimListItemListener, NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    ActionBarDrawerToggle toggle;
    DrawerLayout drawer;
    /**
     * blueMenu is both the drawer button icon and the layered drawable that carries the outbox
     * count badge.
     */
    Drawable blueMenu, blueMenu_c, whiteMenu;
    NavigationView navigationView;

    /**
     * These three fields and isValidLogin are filled from the launching intent's extras in
     * onCreate and keep their defaults when no extras are passed.
     */
    boolean isDifferentUserLogging = false;
    String userId = "", password = "";
    boolean isValidLogin = false;

    ImageView logo;
    Context context;

    NetworkChangeReceiver NCR;
    IntentFilter intentFilter;
    ImageView ok_but, searchIcon;
    private ClaimHelper claimHelper;
    /**
     * Holds the last fragment built by displaySelectedScreen. Only the home item sets it, and
     * because it is a field it stays set afterwards.
     */
    Fragment fragment = null;
    ArrayList<ClaimList> claims;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation is set before the layout loads.
        overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_left);
        setContentView(R.layout.activity_dashboard2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Stores this activity in ClaimApplication's static DashContext field.
        ClaimApplication.DashContext = this;
        claimHelper = new ClaimHelper(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        logo = (ImageView) findViewById(R.id.toolbar_logo);

        blueMenu = ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_group_icon, this.getTheme());
        blueMenu_c = ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_group_icon, this.getTheme());
        whiteMenu = ResourcesCompat.getDrawable(getResources(), R.drawable.menu_w, this.getTheme());

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator turned off, the toggle no longer opens the drawer on its own,
        // so the click listener below opens or closes it based on its current visibility.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(blueMenu);

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Loads the home list first. This also fills claims, which the sync check below reads.
        displaySelectedScreen(R.id.homepage);

        try {
            // group_item_2 is shown only for a GARAGE user, in any letter case. Any exception
            // here, such as a missing user type, is ignored and the group keeps its layout's
            // default visibility.
            String userType = AdhocUtil.getUserTypeFromSharedPref(this);
            if (userType.equalsIgnoreCase("GARAGE")) {
                navigationView.getMenu().setGroupVisible(R.id.group_item_2, true);
            }
        } catch (Exception e) {
        }

        // The assigned-claim sync starts only when the home load produced no list or an empty one.
        if (claims == null || (claims != null && claims.size() == 0))
            StartSyncAssignedClaims();

        synchOutBox();

        try {

            Bundle b = getIntent().getExtras();

            if (b != null) {
                isDifferentUserLogging = b.getBoolean("isDifferentUser");
                userId = b.getString("userId");
                password = b.getString("userPassword");
                isValidLogin = b.getBoolean("isValidLogin");
            }

            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NCR = new NetworkChangeReceiver();
            // Registered here and unregistered in onDestroy, so connectivity changes are received
            // for the activity's whole lifetime.
            registerReceiver(NCR, intentFilter);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because unregisterReceiver throws IllegalArgumentException when the
            // registration in onCreate never happened.
            unregisterReceiver(NCR);
        } catch (Exception e) {
        }
    }

    /**
     * Counts outbox claims and shows the number in two places: a CountDrawable layer inside the
     * drawer icon, reused if one is already there, and the outbox menu item's action view, which
     * is hidden when the count is 0. Any failure, such as blueMenu not being a LayerDrawable,
     * silently stops the update at that point.
     */
    public void SetOutBoxCount() {
        try {
            claimHelper = new ClaimHelper(this);
            List<ClaimList> claims = claimHelper.getOutboxClaimsCount();

            int Count = claims.size();

            Menu m = navigationView.getMenu();

            LayerDrawable icon = (LayerDrawable) blueMenu;

            // Update LayerDrawable's BadgeDrawable
            Object obj = icon.findDrawableByLayerId(R.id.ic_group_count);

            CountDrawable drawable = obj instanceof CountDrawable ? (CountDrawable) obj : new CountDrawable(context);
            drawable.setCount("" + Count);
            // mutate gives this drawable its own state, so changing the badge does not alter other
            // drawables loaded from the same resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, drawable);

            TextView obj1 = (TextView) navigationView.getMenu().findItem(R.id.outbox).getActionView();
            if (Count > 0) {
                obj1.setText("" + Count);
                obj1.setVisibility(View.VISIBLE);
            } else {
                obj1.setText("");
                obj1.setVisibility(View.GONE);
            }

            // Re-applies the indicator so the toolbar picks up the updated badge.
            toggle.syncState();

        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the count each time the dashboard comes back to the foreground, for example
        // after the outbox screen closes.
        SetOutBoxCount();

    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, back only closes it; a second back press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        displaySelectedScreen(id);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Only the home item builds a fragment. The other items start activities, and logout finishes
     * this one. Any exception is logged to Crashlytics and the screen stays as it was.
     */
    public void displaySelectedScreen(int itemId) {

        try {

            Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView mTitle = (TextView) mtoolbar.findViewById(R.id.toolbar_title);

            if (itemId == R.id.homepage) {
                if (claimHelper == null)
                    claimHelper = new ClaimHelper(this);
                // Assigned claims are reloaded on every home selection, so RefreshWorkbenchCount
                // always rebuilds the list from current data.
                claims = claimHelper.getAssignedClaims();
                AssignClaimListFragment assignClaimListFragment = new AssignClaimListFragment();
                fragment = assignClaimListFragment.newInstance(claims, 3);
            } else if (itemId == R.id.ppn) {
                Intent dashPPN = new Intent(this, DashboardPPNActivity.class);
                startActivity(dashPPN);

            } else if (itemId == R.id.il_claims) {
                Intent il = new Intent(this, ClaimDetails.class);
                il.putExtra("selectedTab", ClaimTab.IL_CLAIM);
                startActivity(il);
            } else if (itemId == R.id.untagged_claims) {
                Intent act = new Intent(this, ClaimDetails.class);
                act.putExtra("selectedTab", ClaimTab.UNTAGGED_CLAIM);
                startActivity(act);

            } else if (itemId == R.id.alt_claims) {
                Intent alt = new Intent(this, ClaimDetails.class);
                alt.putExtra("selectedTab", ClaimTab.ALT_CLAIM);
                startActivity(alt);

            } else if (itemId == R.id.claim_intimation) {
                String motorclaim = getResources().getString(
                        R.string.motorclaim_support_url);
                Intent i = new Intent(this, CameraWebViewActivity.class);
                i.putExtra("url", motorclaim);
                startActivity(i);
            } else if (itemId == R.id.photos) {
                ((ClaimApplication) getApplication()).setActiveTab(new Integer(4));
                Intent il = new Intent(this, ViewPhotosActivity_new.class);
                il.putExtra("selectedTab", ClaimTab.VIEWPHOTO);
                startActivity(il);

            } else if (itemId == R.id.outbox) {
                Intent Outboxi = new Intent(this, OutboxListActivity.class);
                startActivity(Outboxi);

            }
            else if (itemId == R.id.logout) {
                logoutOperation();
            }

            // This runs whenever a home fragment has been built at some point, not only for the
            // home item, because fragment is a field.
            if (fragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_dashboard, fragment);
                if (mTitle.equals(R.string.homepage)) {
                    ft.addToBackStack(null);

                }
                ft.commit();
            }

            // Logout is left out because logoutOperation has already finished the activity.
            if (itemId != R.id.logout) {
                drawer.closeDrawer(GravityCompat.START);
            }
            // Home restores the drawer icon, hides the text title and shows the logo on a white
            // toolbar.
            if (itemId == R.id.homepage) {
                toggle.setHomeAsUpIndicator(blueMenu);
                mTitle.setVisibility(View.GONE);
                mtoolbar.setBackgroundColor(Color.WHITE);

                logo.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Finishes the dashboard with no exit animation and opens Login.
     */
    public void logoutOperation() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(new Intent(this, Login.class));
    }

    @Override
    public void onListItemSelected(int claimId) {


    }


    @Override
    public void onListItemSelected(String claimId) {

    }

    @Override
    public void onAltListItemSelected(int claimId) {

    }

    public void RefreshWorkbenchCount() {

        displaySelectedScreen(R.id.homepage);

    }

    /**
     * The sync runs only while all three permissions are granted. Otherwise the permission check
     * finishes the dashboard and no sync starts.
     */
    public void StartSyncAssignedClaims() {

        if (checkPermissionCaptureImageCheckAgain()) {
            DataSyncHelper dataSyncHelper = new DataSyncHelper(Dashboard2.this);
            dataSyncHelper.synchAssignedClaim();

        }
    }

    /* Checks the storage, location and phone state permissions; closes the activity if any is missing */
    private boolean checkPermissionCaptureImageCheckAgain() {

        List<String> permissionsNeeded = new ArrayList<String>();
        // Every permission not yet granted ends up in this list, and any entry in it stops the
        // sync.
        List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write External Storage");
        if (!addPermission(permissionsList,
                Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access Location");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read Phone State");

        if (permissionsList.size() > 0) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is not granted and no rationale should be shown, and true otherwise.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList,
                                  String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }

        return true;
    }

    /**
     * Reads the value under the "password" key in the "demopref" preferences, returning an empty
     * string when none is stored.
     */
    protected String getPasswordFromSharedPref(Context conextObj) {
        SharedPreferences sp = conextObj.getSharedPreferences("demopref",
                Context.MODE_PRIVATE);

        return sp.getString("password", "");
    }


    public class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // Reads the Claim extra from the broadcast; the try block that follows only writes a
            // log entry.
            Claim claim = (Claim) bundle.get("Claim");

            try {
                Log.v("ClaimHomeActivity", "loadClaimDetailFragment1 called");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts the outbox upload service at once when online. Then, online or not, it sets a
     * one-shot wake-up alarm to start the service again 10 minutes later (60000 ms x 10 = 600000
     * ms). The PendingIntent uses request code 0 and no flags, so each call matches the same one
     * and replaces the earlier alarm instead of adding another.
     */
    public void synchOutBox() {
        try {
            if (AdhocUtil.isOnline(getApplicationContext())) {
                Intent serOut = new Intent(this, OutBoxUploadService.class);
                startService(serOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AlarmManager os = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            os.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60000 * 10), PendingIntent.getService(this, 0, new Intent(this, OutBoxUploadService.class), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, it shows the not-online message instead; any exception is dropped.
     */
    public void uploadClaimUsingService(int claimId) {
        try {
            if (AdhocUtil.isOnline(getApplicationContext())) {
                CheckAndStartUploading(claimId, getApplicationContext(), false, false);
            } else
                showMsgDialog(String.valueOf(getText(R.string.error_not_online)), null);
        } catch (Exception e) {
        }


    }

    /**
     * Starts an upload only when ClaimApplication.ClaimsUnderUpload is empty. The loop flags this
     * claim if its id is listed, and any non-empty queue flags it too. Example: a queue holding
     * "7" still blocks claimId 9. A blocked request shows a toast unless it comes from bulk
     * upload. A missing claim or any other exception ends the call silently.
     */
    public void CheckAndStartUploading(int claimId, Context context,boolean isFromBGService,boolean isFromBulkUpload) {
        try {
            claimHelper = new ClaimHelper(context);
            Claim claim = claimHelper.getClaimById(claimId);//get claim details
            if (claim.getClaimNo() == null)
                claim.setClaimNo("");

            boolean isClaimUnderUpload = false;

            for (String s : ClaimApplication.ClaimsUnderUpload) {
                if (s.equalsIgnoreCase("" + claim.getId())) {
                    isClaimUnderUpload = true;
                }
                if (isClaimUnderUpload) {
                    break;
                }

            }

            if (ClaimApplication.ClaimsUnderUpload.size() > 0)
                isClaimUnderUpload = true;

            if (!isClaimUnderUpload) {
                StartUpload(claimId, context,isFromBulkUpload);
            } else {
                if (!isFromBulkUpload)
                    Toast.makeText(context, "Case already in upload queue", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }
    }
    /**
     * Passes the claim id, the background flag and the stored credentials to
     * UploadServiceModifySecond. The claim's status is saved as QUEUE before startService, so the
     * claim already reads as queued when the service begins.
     */
    public void StartUpload(int claimId, Context context,boolean isFromBGService) {
        try {
            Intent uploadClaimIntent = new Intent(context, UploadServiceModifySecond.class);
            uploadClaimIntent.putExtra("isFromBGService",isFromBGService);
            uploadClaimIntent.putExtra("_id", claimId);
            Log.d("claim_id_intent", claimId + "");
            uploadClaimIntent.putExtra("userId",
                    AdhocUtil.getUserNameFromSharedPref(context));
            uploadClaimIntent.putExtra("password", AdhocUtil.getPasswordFromSharedPref(context));


            if (claimHelper == null)
                claimHelper = new ClaimHelper(context);
            UpdateClaimUploadStatusInQueue(context, claimId);
            context.startService(uploadClaimIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the claim, sets its upload status to the QUEUE name and saves it. A missing claim or
     * any failure is ignored.
     */
    public void UpdateClaimUploadStatusInQueue(Context dContext, int claimId) {
        try {
            if (claimHelper == null)
                claimHelper = new ClaimHelper(dContext);
            Claim claim = claimHelper.getClaimById(claimId);
            claim.setUploadStatus(UploadStatus.QUEUE.name());
            claimHelper.saveClaim(claim);
        } catch (Exception e) {
        }
    }

    /**
     * Modal message dialog that back presses and outside taps cannot cancel, so OK is the only way
     * to close it. A non-null okHandler has handleMessage called directly with a null message
     * before dismissal, so the handler must accept null.
     */
    public void showMsgDialog(String msgtxt, final Handler okHandler) {
        final Dialog dialogEr = new Dialog(this, R.style.dialogStyle);
        dialogEr.setContentView(R.layout.msg_dialog);
        TextView name = (TextView) dialogEr.findViewById(R.id.dialogTitle);
        name.setText("Message");
        TextView msg = (TextView) dialogEr.findViewById(R.id.msg_text);
        msg.setText(msgtxt);
        Button okButton = (Button) dialogEr.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (okHandler != null)
                    okHandler.handleMessage(null);
                dialogEr.dismiss();

            }
        });
        dialogEr.setCancelable(false);
        dialogEr.setCanceledOnTouchOutside(false);
        dialogEr.show();
    }
}
