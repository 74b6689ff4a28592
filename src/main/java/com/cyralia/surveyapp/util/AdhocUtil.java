/*
 * Static helpers that read device identity (IMEI, Android id, IP address, app version) and the
 * stored login details. The login details come from the private "demopref" preferences file, with
 * "" for anything missing. Other helpers parse text safely and show the app's standard message,
 * unauthorized and error dialogs or toasts. No helper keeps state of its own.
 */
package com.cyralia.surveyapp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.exception.ErrorType;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.Login;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Connectivity, device id, stored login and parsing helpers shared by the screens and services.
 */
public class AdhocUtil {
    /**
     * Log tag shared by the device-identity helpers.
     */
    private static String TAG = "AdhocUtil--->>";

    public AdhocUtil() {
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Device IMEI; the Android id when the IMEI can't be read, and the fallback seed when neither
     * is available, as it is also the encryption key seed.
     */
    public static String getImei(Context context) {
        String imei = null;
        // The catch covers any failure reading the IMEI, such as the SecurityException Android
        // throws without phone-state permission, and falls through to the next source.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.d(TAG, "getImei: " + e.getMessage());
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (imei == null || imei.length() == 0) {
            imei = AppConstants.IMEI_NO;
        }
        return imei;
    }

    /**
     * IMEI of SIM slot 1 or 2, null when it can't be read.
     */
    public static String getImei2(Context context, int slot) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 23 added getDeviceId(slotIndex), which counts from 0, so slot 1 reads index 0
            // and slot 2 reads index 1. Below API 23 only slot 1 can be answered, and slot 2 gives
            // null.
            if (Build.VERSION.SDK_INT >= 23) {
                return telephonyManager.getDeviceId(slot - 1);
            }
            return slot == 1 ? telephonyManager.getDeviceId() : null;
        } catch (Exception e) {
            Log.d(TAG, "getImei2: " + e.getMessage());
            return null;
        }
    }

    /**
     * Trims, then parses. Null, blank, non-numeric or out-of-int-range text all end in the catch
     * and give 0. For example " 42 " gives 42 and "4x" gives 0.
     */
    public static int GetInteValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String GetStringValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * The caller's format is used as given, and unparseable text throws ParseException to the
     * caller.
     */
    public static Date ParseDate(SimpleDateFormat sdf, String date) throws ParseException {
        return sdf.parse(date);
    }

    /**
     * Same calendar day when year and day-of-year both match, ignoring time of day. Day 200 of two
     * different years does not match. Each calendar's own time zone decides its day.
     */
    public static boolean CompareDateBasedOnDate(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Falls back to "" when the package lookup fails.
     */
    public static String GetAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * First IPv4 address of the device that is not a loopback address, "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Any exception while listing interfaces or addresses is logged and the method returns
            // "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped. The first match in the system's
                    // enumeration order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getIpAddress: " + e.getMessage());
        }
        return "";
    }

    public static String getUserNameFromSharedPref(Context context) {
        return getSharedPref(context, "userid");
    }

    public static String getPasswordFromSharedPref(Context context) {
        return getSharedPref(context, "password");
    }

    public static String getUserTypeFromSharedPref(Context context) {
        return getSharedPref(context, "IEUserType");
    }

    /**
     * External and garage users are both outside users.
     */
    public static boolean isUserIDExternal(Context context) {
        // The stored type is "" rather than null when missing, so a missing type simply gives
        // false.
        String userType = getUserTypeFromSharedPref(context);
        return userType.equalsIgnoreCase(AppConstants.IEUserType_EXTERNAL)
                || userType.equalsIgnoreCase(AppConstants.IEUserType_GARAGE);
    }

    public static boolean isUserIDGarage(Context context) {
        return getUserTypeFromSharedPref(context).equalsIgnoreCase(AppConstants.IEUserType_GARAGE);
    }

    /**
     * Reads a string from the private "demopref" file. It returns "" when the key is absent or
     * reading fails.
     */
    private static String getSharedPref(Context context, String key) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("demopref", Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The only way out of this dialog is its OK button, because back and outside touches are both
     * disabled.
     */
    public static void showMsgDialog(String msg, Context context) {
        final Dialog dialogEr = new Dialog(context, R.style.dialogStyle);

        dialogEr.setContentView(R.layout.msg_dialog);
        TextView dTitle = (TextView) dialogEr.findViewById(R.id.dialogTitle);
        dTitle.setText("Message");
        TextView mText = (TextView) dialogEr.findViewById(R.id.msg_text);
        mText.setText(msg);
        Button okBtn = (Button) dialogEr.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEr.dismiss();
            }
        });
        dialogEr.setCancelable(false);
        dialogEr.setCanceledOnTouchOutside(false);
        dialogEr.show();
    }

    /**
     * The login button starts Login in a new task with the old task cleared, dropping the whole
     * back stack. The dialog cannot be cancelled, so the user must go to login. Any failure
     * building it is only printed.
     */
    public static void ShowAuUthorizedDialog(final Context context) {
        try {
            final Dialog dialog = new Dialog(context, R.style.dialogStyle);

            dialog.setContentView(R.layout.unauthorized_dialog);
            TextView dTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
            dTitle.setText("Invalid LoginServiceModified");
            Button loginBtn = (Button) dialog.findViewById(R.id.login_btn);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the toast text by error type. WS_RETURN_ERROR shows the service's own message, and
     * SERVICE_CONNECTION_ERROR shows the connection-error string. Any other type, or a missing
     * error message, keeps the runtime default.
     */
    public static void handleServiceApplicationError(ApplicationException ex, Context context) {
        //Default error message - Service Runtime Error.
        CharSequence errorMessage = context.getText(R.string.error_runtime_ws);

        if ((ex.getErrorMessage() != null) && ex.getErrorMessage().getType() != null) {
            if (ex.getErrorMessage().getType().equals(ErrorType.WS_RETURN_ERROR)) {
                errorMessage = ex.getErrorMessage().getMessage();

            } else if (ex.getErrorMessage().getType()
                    .equals(ErrorType.SERVICE_CONNECTION_ERROR)) {
                // Service connection error.
                errorMessage = context.getText(R.string.error_service_con_error);
            }
        }

        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        // The "" + makes a null message log as "null" instead of failing.
        Log.e("handSrvcApplErr", "" + ex.getLocalizedMessage());
    }

    public static void handleGeneralError(Exception ex, Context context) {
        // The same generic text is shown whatever the exception.
        Toast.makeText(context, R.string.error_common, Toast.LENGTH_LONG).show();
    }

    public static void ShowNoInternetMessage(Context context) {
        Toast.makeText(context, R.string.NetAvaibleMessage, Toast.LENGTH_LONG).show();
    }
}
