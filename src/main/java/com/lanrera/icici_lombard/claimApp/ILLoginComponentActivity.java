/*
 * Login screen activity that, on creation, asks at runtime for any of the storage, fine location
 * and phone state permissions not yet granted. checkPermissionCaptureImage collects the missing
 * ones through addPermission and sends one request with code 102. onRequestPermissionsResult then
 * lets the screen continue, closes the activity, or shows a dialog leading to the app's system
 * settings page. The layout is set through BaseActivity.initialize.
 */
package com.lanrera.icici_lombard.claimApp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILLoginComponentActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initialize(savedInstanceState,R.layout.logincomponent);

        checkPermissionCaptureImage();

	}

	public void LoginPageButtonClick(View v)
    {
     };
    public void PasswordSetPageButtonClick(View v){

    }

    /**
     * When all three are already granted, the list stays empty and no request is made. Otherwise
     * every missing permission goes into one request, so a single result covers them all.
     */
    private void checkPermissionCaptureImage() {
        List<String> listPermissionNeeded = new ArrayList<String>();
        List<String> listPermissinString = new ArrayList<String>();
        if (!addPermission(listPermissionNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listPermissinString.add("Write External Storage");
        }
        if (!addPermission(listPermissionNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listPermissinString.add("Access Location");
        }
        if (!addPermission(listPermissionNeeded, Manifest.permission.READ_PHONE_STATE)) {
            listPermissinString.add("Read Phone State");
        }


        if (listPermissionNeeded.size() > 0) {
            ActivityCompat.requestPermissions(this,listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]),102);
            return;
        }
    }


    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * missing and no rationale is due; returns true when it is granted or a rationale should be
     * shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Check for Rationale Option
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode) {
            case 102:
            {
                // Every permission starts out as granted, so one absent from the result arrays
                // counts as granted, and an empty result leaves all three granted. The loop then
                // overwrites entries with the real results; for example, a denied location entry
                // becomes PERMISSION_DENIED.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // When all three are granted, the activity keeps running with no further action.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                } else if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                        || perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED
                        || perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {


                    // The rationale flag is true for a permission the user denied without choosing
                    // not to be asked again. When all three are in that state, the activity
                    // closes.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                        finish();


                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Northwind Insurance");
                        builder.setMessage("We need to access your location,contacts and storage for Claim Surevy. Please enable it in your device settings.");
                        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Opens the system details page for this package, where
                                        // the user can grant the permissions by hand.
                                        Intent i = new Intent();
                                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(i);

                                    }
                                });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling closes the login screen, so it cannot be used
                                        // without the permissions.
                                        dialog.dismiss();
                                        finish();

                                    }
                                }).show();
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }

        }
    }
}
