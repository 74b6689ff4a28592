/*
 * Exercises the login screen and the screens around it against the stub back end. Each test sets
 * up the server through the shared support and drives screens by typing and tapping. It reads the
 * outcome from started intents, shown dialogs, server request logs, the app's SQLite tables and
 * the "demopref" shared preferences. The helpers share Robolectric's global queues: forgetStarted
 * drains the started-activity queue so a later nextStarted sees only new screens. The dialog
 * helpers search every dialog shown so far but keep only those still showing. Connectivity is
 * switched by setting or clearing the active network.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.changepassword.ChangePasswordActivity;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.DBUtils;
import com.cyralia.surveyapp.db.RoleAccessDataHelper;
import com.cyralia.surveyapp.domain.ViewName;
import com.cyralia.surveyapp.forgotpassword.ForgotPasswordActivity;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void onlineLoginOpensTheDashboard() {
        final BackEnd server = AppTestSupport.server();
        final Application app = RuntimeEnvironment.getApplication();
        // first run: nothing granted yet, so Login asks before it logs in
        Activity login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        // The login asked for permissions instead of logging in; the result below must come back
        // with the same request code, 102.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        // Nothing reaches the server, not even the version check, before permissions are granted.
        assertTrue(server.received("il_download_app_service").isEmpty());
        // Drops the screens started so far so waitForNext only sees what follows the grant.
        forgetStarted();
        AppTestSupport.grantPermissions();
        // Answers the permission request as if the user granted every permission asked for.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(102, request.requestedPermissions, granted);

        Intent next = waitForNext(login);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertFalse(server.received("il_download_app_service").isEmpty());
        assertEquals("surveyor1", last(server, "login_service").user);
        // Device registration and the five validations are written in the background after the
        // dashboard opens, so both are polled.
        waitUntil("the device registration and the validations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store().devices().keySet().toString().contains("surveyor1/")
                        && new AppLogDB(app, "Validations").selectValidations() == 5;
            }
        });
        AppLogDB appLog = new AppLogDB(app, "Validations");
        // The login creates the auto_update table alongside the stored credentials.
        assertTrue(appLog.isTableExists().contains("auto_update"));
        assertEquals("surveyor1", appLog.selectLogin());
        assertEquals("Survey@123", appLog.selectPass());
        RoleAccessDataHelper roles = new RoleAccessDataHelper(app);
        assertTrue(roles.hasViewAccess(ViewName.ILSearch) && roles.hasViewAccess(ViewName.ALTClaim)
                && roles.hasViewAccess(ViewName.UntaggedClaims));
        // surveyor1 is stored as an internal user with an empty garage id; the null default would
        // reveal a missing key.
        assertEquals("INTERNAL", prefs().getString("IEUserType", ""));
        assertEquals("", prefs().getString("USER_GARAGE_ID", null));
    }

    @Test
    public void wrongOrMissingCredentialsStayOnLogin() {
        BackEnd server = AppTestSupport.server();
        AppTestSupport.grantPermissions();
        Activity login = AppTestSupport.launch();

        // An empty password is rejected on the device, without any request to the server.
        AppTestSupport.typeAndLogin(login, "surveyor1", "");
        assertTrue(dialogShown("Please enter both user name and password."));
        assertTrue(server.received("login_service").isEmpty());
        // The error dialog is closed through its login_btn before the next attempt.
        closeDialog();

        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@999");
        // A wrong password does reach the server and is refused there.
        waitForDialog("Invalid user name or password.");
        assertEquals("surveyor1", last(server, "login_service").user);
        assertNull(AppTestSupport.nextStarted(login));
        assertFalse(login.isFinishing());
        // A failed login leaves the last-login time unset, at its default of 0.
        assertEquals(0, prefs().getLong("latLoginTime", 0));
    }

    @Test
    public void offlineLoginLastsUntilTheOnlineLoginExpires() {
        BackEnd server = AppTestSupport.server();
        AppTestSupport.grantPermissions();
        // With no active network and no earlier online login, the offline path refuses to log in.
        setOnline(false);
        Activity login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        assertTrue(dialogShown("Online Login Required"));
        assertNull(AppTestSupport.nextStarted(login));

        setOnline(true);
        // One online login records the time that later offline logins are measured from.
        AppTestSupport.loginOnline("surveyor1", "Survey@123");
        forgetStarted();
        // The server's login count before going offline; the offline login must leave it
        // unchanged.
        int logins = server.received("login_service").size();
        setOnline(false);
        login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        assertEquals(Dashboard.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
        assertEquals(logins, server.received("login_service").size());

        // the window of the online log-in is over
        forgetStarted();
        // Moves the last online login to one second past the timeout (now minus the timeout minus
        // 1000 ms), so the offline window has just closed.
        prefs().edit().putLong("latLoginTime",
                System.currentTimeMillis() - GetServiceTimeOut.getTimeOutOfOnlineLogin() - 1000).commit();
        login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        assertTrue(dialogShown("Re-Login Required"));
        assertNull(AppTestSupport.nextStarted(login));
    }

    @Test
    public void drawerShowsWhatTheRolesAllow() {
        AppTestSupport.server();
        // surveyor3's roles hide the IL and ALT claim entries but show untagged claims and photos.
        Intent next = AppTestSupport.loginOnline("surveyor3", "Survey@789");
        Activity dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        Menu menu = drawer(dashboard);
        assertFalse(menu.findItem(R.id.il_claims).isVisible());
        assertFalse(menu.findItem(R.id.alt_claims).isVisible());
        assertTrue(menu.findItem(R.id.untagged_claims).isVisible());
        assertTrue(menu.findItem(R.id.photos).isVisible());

        // a partner garage on the same device: the data of surveyor3 is given up
        Activity login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "garage1", "Garage@123");
        // Logging in as another user asks first; answering yes hands the device over to the garage
        // user.
        waitForDialog("Different User Login");
        clickInDialog(R.id.btn_yes);
        next = AppTestSupport.nextStarted(login);
        // A garage user lands on Dashboard2 with its garage id saved, and the ppn entry is
        // visible.
        assertEquals(Dashboard2.class.getName(), next.getComponent().getClassName());
        assertEquals("700101", prefs().getString("USER_GARAGE_ID", ""));
        Activity dashboard2 = Robolectric.buildActivity(Dashboard2.class, next).setup().get();
        assertTrue(drawer(dashboard2).findItem(R.id.ppn).isVisible());
    }

    @Test
    public void logoutFromTheDrawerReturnsToLogin() {
        AppTestSupport.server();
        // extsurveyor also lands on Dashboard2, but unlike garage1 the ppn entry stays hidden.
        Intent next = AppTestSupport.loginOnline("extsurveyor", "Extern@123");
        assertEquals(Dashboard2.class.getName(), next.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Dashboard2.class, next).setup().get();
        assertFalse(drawer(dashboard).findItem(R.id.ppn).isVisible());
        // Logout closes the dashboard and starts Login again.
        drawer(dashboard).performIdentifierAction(R.id.logout, 0);
        assertTrue(dashboard.isFinishing());
        assertEquals(Login.class.getName(), AppTestSupport.nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        final BackEnd server = AppTestSupport.server();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        // The confirmation differs from the new password only in its last character, so a mismatch
        // dialog appears.
        submit(change, R.id.edt_oldPassword, "Survey@123", R.id.edt_password, "Survey#2468",
                R.id.edt_cnf_password, "Survey#2469");
        assertTrue(dialogShown(change.getString(R.string.password_dosenot_match)));
        // a confirmation that differs only in case does not match either
        dialogWith(change.getString(R.string.password_dosenot_match)).dismiss();
        submit(change, R.id.edt_oldPassword, "Survey@123", R.id.edt_password, "Survey#2468",
                R.id.edt_cnf_password, "survey#2468");
        // The earlier mismatch dialog was dismissed, so this check can only match a freshly shown
        // one.
        assertTrue(dialogShown(change.getString(R.string.password_dosenot_match)));
        // Matching passwords with no upper-case letter fail the character rule; none of the three
        // attempts calls the server.
        submit(change, R.id.edt_oldPassword, "Survey@123", R.id.edt_password, "survey#2468",
                R.id.edt_cnf_password, "survey#2468");
        assertTrue(dialogShown("New Password should contain atleast one special and one lower case and one upper case character."));
        assertTrue(server.received("ChangePassword").isEmpty());

        submit(change, R.id.edt_oldPassword, "Survey@123", R.id.edt_password, "Survey#2468",
                R.id.edt_cnf_password, "Survey#2468");
        // The change is sent in the background, so the stub's stored password is polled.
        waitUntil("the new password on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Survey#2468".equals(server.store().user("surveyor1").password);
            }
        });

        AppTestSupport.grantPermissions();
        Activity login = AppTestSupport.launch();
        // The old password now fails at the server; only the new one opens the dashboard.
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        waitForDialog("Invalid user name or password.");
        closeDialog();
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey#2468");
        assertEquals(Dashboard.class.getName(), waitForNext(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        final BackEnd server = AppTestSupport.server();
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)).setup().get();
        // A password containing a month name is refused on the device before any request.
        submit(forgot, R.id.edt_email, "surveyor2@example.com", R.id.edt_newpassword, "March@2468",
                R.id.edt_cnfpassword, "March@2468");
        assertTrue(dialogShown("New Password should not contain name of month."));
        assertTrue(server.received("ForgetPassword").isEmpty());

        // A password of the same shape without a month name is accepted and stored for surveyor2.
        submit(forgot, R.id.edt_email, "surveyor2@example.com", R.id.edt_newpassword, "Meena@2468",
                R.id.edt_cnfpassword, "Meena@2468");
        waitUntil("the new password on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Meena@2468".equals(server.store().user("surveyor2").password);
            }
        });
        Intent next = AppTestSupport.loginOnline("surveyor2", "Meena@2468");
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherUserIsAskedBeforeTheDataIsCleared() {
        AppTestSupport.server();
        AppTestSupport.loginOnline("surveyor1", "Survey@123");
        forgetStarted();
        // Writes two claims straight into the local table: MOT01000000 with survey_done 0 and
        // MOT01000001 with survey_done 1.
        SQLiteDatabase db = DBUtils.getDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int done = 0; done < 2; done++) {
            ContentValues claim = new ContentValues();
            claim.put("claim_no", "MOT0100000" + done);
            claim.put("survey_done", done);
            db.insert("claims", null, claim);
        }

        Activity login = AppTestSupport.launch();
        AppTestSupport.typeAndLogin(login, "surveyor2", "Survey@456");
        // The new user is warned that surveyor1 owns the data; answering no keeps both rows and
        // stays on Login.
        waitForDialog("surveyor1 is the owner of the data. Do you want to proceed?");
        clickInDialog(R.id.btn_no);
        assertNull(AppTestSupport.nextStarted(login));
        assertEquals(2, claimCount());

        AppTestSupport.typeAndLogin(login, "surveyor2", "Survey@456");
        // The second attempt answers yes, so the claims drop to one row and surveyor2 is stored in
        // prefs and the log table.
        waitForDialog("Different User Login");
        clickInDialog(R.id.btn_yes);
        assertEquals(Dashboard.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
        assertEquals(1, claimCount());
        assertEquals("surveyor2", prefs().getString("userid", ""));
        assertEquals("surveyor2", new AppLogDB(RuntimeEnvironment.getApplication(), "Validations").selectLogin());
    }

    /**
     * The app's shared preferences file, which these tests read and write.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("demopref", Context.MODE_PRIVATE);
    }

    /**
     * Returns the most recent request to the endpoint; the list must not be empty, or get throws.
     */
    private static BackEnd.Received last(BackEnd server, String endpoint) {
        List<BackEnd.Received> all = server.received(endpoint);
        return all.get(all.size() - 1);
    }

    private static void waitUntil(String what, Callable<Boolean> condition) {
        AppTestSupport.waitUntil(what, condition);
    }

    /**
     * Polls until some screen has been started, then returns it.
     */
    private static Intent waitForNext(final Activity activity) {
        waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.nextStarted(activity) != null;
            }
        });
        return AppTestSupport.nextStarted(activity);
    }

    /** Forgets the screens started so far, so that the next one started can be told. */
    private static void forgetStarted() {
        // Robolectric removes each intent as it is read, so this empty loop runs until the queue
        // is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * A null active network reads as offline; online is a connected Wi-Fi network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Menu drawer(Activity dashboard) {
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
    }

    private static void submit(Activity screen, int field1, String text1, int field2, String text2, int field3,
            String text3) {
        ((EditText) screen.findViewById(field1)).setText(text1);
        ((EditText) screen.findViewById(field2)).setText(text2);
        ((EditText) screen.findViewById(field3)).setText(text3);
        ((Button) screen.findViewById(R.id.btn_submit)).performClick();
        // Runs the work the click posted to the main thread, so any dialog or request it starts is
        // visible to the caller.
        ShadowLooper.idleMainLooper();
    }

    /** The showing dialog that holds the text, or null. */
    private static Dialog dialogWith(String text) {
        // Matches by substring over all the text in the dialog's view tree, and only dialogs still
        // showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean dialogShown(String text) {
        return dialogWith(text) != null;
    }

    private static void waitForDialog(final String text) {
        waitUntil("a dialog saying " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogShown(text);
            }
        });
    }

    private static void clickInDialog(int button) {
        // Clicks the button in the first showing dialog that has it, then runs the posted work.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(button) != null) {
                d.findViewById(button).performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void closeDialog() {
        // Every showing dialog that has a login_btn view is closed by clicking that view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View ok = d.findViewById(R.id.login_btn);
            if (d.isShowing() && ok != null) {
                ok.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects the view tree's text depth-first: each TextView's text followed by a newline, with
     * children taken in order.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Counts the rows of the local claims table; the cursor is closed even if reading fails.
     */
    private static int claimCount() {
        Cursor c = DBUtils.getDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from claims", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
