/*
 * Robolectric tests of the partner garage (PPN) jobs against the stub back end. A notified
 * break-in case gets a quotation. An assigned case gets a repair photo taken with the camera and
 * uploaded as a zip. A server refusal and a photo-less upload show their messages, and a missing
 * connection stops the notifications request. Most tests log in as garage1, open Dashboard2 from
 * the login's intent, pick the partner garage drawer item and build DashboardPPNActivity. They
 * then drive PPN_DetailActivity, built from the intent that a tapped list row starts. Asynchronous
 * answers are awaited with AppTestSupport.waitUntil and checked both on screen and in the stub's
 * received requests and store.
 */
package com.cyralia.surveyapp.PPN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.Dashboard2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import stubs.server.BackEnd;
import stubs.server.Store.BreakinCase;

@RunWith(RobolectricTestRunner.class)
public class PartnerGarageJobsTest {

    /**
     * Lets requests still running finish while this test's application is up, so their answers
     * don't land in the next test.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void notifiedCaseGetsAQuote() {
        // The stub is started before login, so this test begins from its starting data.
        BackEnd server = AppTestSupport.server();
        final Activity ppn = openPartnerGarage();
        TabLayout tabs = (TabLayout) ppn.findViewById(R.id.home_tabs);
        // Two tabs, with notifications first. The list on that tab must show its one case before a
        // row is tapped.
        assertEquals(2, tabs.getTabCount());
        assertEquals(ppn.getString(R.string.ppn_my_notifications), tabs.getTabAt(0).getText().toString());
        ListView list = waitForRows(ppn, 1);
        // The test never sets GarageId 700101, so the notifications request takes it from the
        // garage1 login.
        assertEquals("700101", server.received("PPN_GetNotification").get(0).fields.get("GarageId"));

        Intent open = tapRow(ppn, list);
        // Robolectric doesn't launch started activities, so the detail is built from the intent
        // that the row tap started.
        final Activity detail = Robolectric.buildActivity(PPN_DetailActivity.class, open).setup().get();
        assertEquals("880001", text(detail, R.id.ppn_txt_breakinid));
        assertEquals("MH-12-PQ-4321", text(detail, R.id.ppn_txt_regno));
        // Break-in id and registration are on screen at once, but the insured name arrives only
        // after a request, hence the wait.
        AppTestSupport.waitUntil("the insured name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.ppn_txt_insured_name).equals("Nitin Gokhale");
            }
        });
        assertEquals(detail.getString(R.string.ppn_no_photos), text(detail, R.id.ppn_txt_photos));
        // Before the download the photos label reads no photos. The download requests the case's
        // zip by break-in id, and the grid must end with three images.
        detail.findViewById(R.id.downloadPhoto).performClick();
        final GridView grid = (GridView) detail.findViewById(R.id.gridview);
        AppTestSupport.waitUntil("the inspection photos in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        assertEquals(detail.getString(R.string.ppn_breakin_photos), text(detail, R.id.ppn_txt_photos));
        assertEquals("/PPN_BreakinPhotoZip/880001.zip", server.received("PPN_BreakinPhotoZip").get(0).path);

        // Submitting with an empty quotation only toasts, and no estimation request is sent.
        detail.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Quotation", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("PPN_SubmitEstimation").isEmpty());

        ((EditText) detail.findViewById(R.id.edit_ppn_quotation)).setText("12500");
        detail.findViewById(R.id.submit).performClick();
        final String done = "Estimation submitted successfully for break-in 880001";
        // The success is shown as an AlertDialog message. contains allows the dialog to hold more
        // text around it.
        AppTestSupport.waitUntil("the success message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(done);
            }
        });
        // The request carries the break-in id, the garage id and the typed amount as strings. The
        // stub stores the quote and moves the case to the assigned stage.
        BackEnd.Received sent = server.received("PPN_SubmitEstimation").get(0);
        assertEquals("880001", sent.fields.get("BreakinId"));
        assertEquals("700101", sent.fields.get("GarageId"));
        assertEquals("12500", sent.fields.get("ServiceAmt"));
        BreakinCase stored = server.store().breakin("880001");
        assertEquals("assigned", stored.stage);
        assertEquals("12500", stored.quotes.get(0).get("ServiceAmt"));

        // OK closes the case screen with 105 and the notifications are fetched again
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK must finish the detail with result 105. The test hands that result to the
        // PPN screen itself, which fetches notifications again and ends with zero rows and a No
        // Cases Found toast.
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertEquals(105, shadowOf(detail).getResultCode());
        shadowOf(ppn).receiveResult(open, 105, null);
        waitForRows(ppn, 0);
        assertEquals("No Cases Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignedCaseGetsRepairPhotos() throws Exception {
        BackEnd server = AppTestSupport.server();
        final Activity ppn = openPartnerGarage();
        TabLayout tabs = (TabLayout) ppn.findViewById(R.id.home_tabs);
        // Selecting the second tab lists the assigned cases, requested with the same garage id.
        tabs.getTabAt(1).select();
        ListView list = waitForRows(ppn, 1);
        assertEquals("700101", server.received("PPN_AssignedCase").get(0).fields.get("GarageId"));

        Intent open = tapRow(ppn, list);
        final Activity detail = Robolectric.buildActivity(PPN_DetailActivity.class, open).setup().get();
        assertEquals("880002", text(detail, R.id.ppn_txt_breakinid));
        // The title tells the repair-photo screen apart from the quotation one. The Index extra
        // decides which mode opens, as the third test shows by setting it by hand.
        assertEquals("Upload Repair Photos", text(detail, R.id.toolbar_title));

        // the user takes a photo with the camera (the platform's media scanner answers for the file)
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Add photo starts an image-capture intent carrying an output uri. The test writes a JPEG
        // to that path itself and returns RESULT_OK, as the camera would.
        detail.findViewById(R.id.addPhoto).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        final GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // The photo reaches the grid only after the result has been handled through the looper,
        // hence the wait for exactly one item.
        AppTestSupport.waitUntil("the repair photo in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });

        detail.findViewById(R.id.submit).performClick();
        final String done = "Repair photos uploaded successfully for break-in 880002";
        // This message appears in a plain Dialog's dialogMessage view, not an AlertDialog, so the
        // latest dialog is searched and its text compared exactly.
        AppTestSupport.waitUntil("the upload message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView message = d == null ? null : (TextView) d.findViewById(R.id.dialogMessage);
                return message != null && d.isShowing() && message.getText().toString().equals(done);
            }
        });
        // The upload carries repair type PPN, case 880002's registration, and the garage id as
        // uploader. The stub keeps the zip and marks the case repaired.
        BackEnd.Received sent = server.received("PPN_BreakinPhoto_Upload").get(0);
        assertEquals("880002", sent.fields.get("BreakinId"));
        assertEquals("PPN", sent.fields.get("RepairType"));
        assertEquals("MH-12-RS-8765", sent.fields.get("RegistrationNo"));
        assertEquals("700101", sent.fields.get("UploadedBy"));
        BreakinCase stored = server.store().breakin("880002");
        assertEquals("repaired", stored.stage);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(stored.repairZips.get(0)));
        // The first entry in the stored zip must be named after the break-in id followed by an
        // underscore.
        assertTrue(zip.getNextEntry().getName().startsWith("880002_"));
    }

    @Test
    public void refusedQuoteAndUploadWithoutPhotosShowTheCodesMessages() {
        BackEnd server = AppTestSupport.server();
        // Here the detail is opened without the dashboards. A hand-built notification for case
        // 880002, with Index 0, gives quotation mode.
        AppTestSupport.loginOnline("garage1", "Garage@123");
        N_AC_DataModel.notification_data_Class quoted = new N_AC_DataModel.notification_data_Class();
        quoted.BreakinId = "880002";
        quoted.RegistrationNo = "MH-12-RS-8765";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PPN_DetailActivity.class)
                .putExtra("Index", 0).putExtra("Notification", quoted);
        Activity quote = Robolectric.buildActivity(PPN_DetailActivity.class, open).setup().get();
        ((EditText) quote.findViewById(R.id.edit_ppn_quotation)).setText("9000");
        quote.findViewById(R.id.submit).performClick();
        // The stub refuses a quote for this case and sends back its text, which appears as a
        // toast. No quote is stored, and the screen stays open.
        AppTestSupport.waitUntil("the server's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Estimation already submitted for break-in 880002".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(server.store().breakin("880002").quotes.isEmpty());
        assertFalse(quote.isFinishing());

        // Reusing the intent with Index 1 opens the same case in repair-photo mode. Submitting
        // without a photo only toasts, and no upload is sent.
        open.putExtra("Index", 1);
        Activity repair = Robolectric.buildActivity(PPN_DetailActivity.class, open).setup().get();
        repair.findViewById(R.id.submit).performClick();
        assertEquals("Add atleast one photo", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("PPN_BreakinPhoto_Upload").isEmpty());
    }

    @Test
    public void withoutConnectionTheNoInternetMessageShows() {
        BackEnd server = AppTestSupport.server();
        Intent next = AppTestSupport.loginOnline("garage1", "Garage@123");
        // The network is removed only after login, so just the partner garage screen runs offline.
        // It must toast the platform message and never request notifications.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openPartnerGarage(next);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NetAvaibleMessage),
                ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("PPN_GetNotification").isEmpty());
    }

    private static Activity openPartnerGarage() {
        return openPartnerGarage(AppTestSupport.loginOnline("garage1", "Garage@123"));
    }

    /** Builds Dashboard2 from the log-in's intent and picks its partner-garage drawer item. */
    private static Activity openPartnerGarage(Intent next) {
        // The login must have led to Dashboard2, whose drawer has to show the partner garage item.
        assertEquals(Dashboard2.class.getName(), next.getComponent().getClassName());
        Dashboard2 dashboard = Robolectric.buildActivity(Dashboard2.class, next).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.ppn).isVisible());
        // performIdentifierAction fires the drawer item as a tap would.
        nav.getMenu().performIdentifierAction(R.id.ppn, 0);
        Intent ppn = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard may start other activities too, so started intents are popped until
        // DashboardPPNActivity's intent comes up.
        while (!ppn.getComponent().getClassName().equals(DashboardPPNActivity.class.getName())) {
            ppn = shadowOf(dashboard).getNextStartedActivity();
        }
        return Robolectric.buildActivity(DashboardPPNActivity.class, ppn).setup().get();
    }

    /** The list of the tab on screen, once it shows the given number of cases. */
    private static ListView waitForRows(final Activity ppn, final int rows) {
        final ViewPager pager = (ViewPager) ppn.findViewById(R.id.home_pager);
        // A one-slot array lets the anonymous Callable hand the found list back out of the wait.
        final ListView[] list = new ListView[1];
        AppTestSupport.waitUntil(rows + " cases", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up anew on each poll, because the current tab's page may be
                // built only after the looper runs.
                list[0] = (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.listView1);
                return list[0].getAdapter().getCount() == rows;
            }
        });
        return list[0];
    }

    private static Intent tapRow(Activity ppn, ListView list) {
        // Clicks row 0 with a freshly made row view. The screen must react by starting
        // PPN_DetailActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(ppn).getNextStartedActivity();
        assertEquals(PPN_DetailActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's media scanner, which the platform asks about a camera's file output. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so it can be used once registered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void writeJpeg(File file) throws Exception {
        // A small 64 by 48 solid red bitmap, compressed as JPEG at quality 90, gives the app a
        // real image file to decode.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
