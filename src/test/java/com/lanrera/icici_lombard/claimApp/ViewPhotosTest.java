/*
 * Covers the photo search screen opened from the dashboard's navigation menu. A four-part vehicle
 * registration is typed in, the back end's claims or break-in cases for it are listed and saved
 * locally, and tapping a row opens PhotoViewFragment, which downloads the photos into a folder per
 * vehicle and reference. The first test follows a claim and then a break-in case along that path,
 * and checks that stored photos are not plain JPEG on disk but decrypt back to JPEG with the
 * device's IMEI. The second test checks the message for an unknown number.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.ui.activity.ViewPhotosActivity_new;
import com.cyralia.surveyapp.ui.fragment.PhotoViewFragment;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Claim_List;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class ViewPhotosTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void vehicleNumberListsClaimsAndBreakInsAndARowShowsItsPhotos() throws IOException {
        BackEnd server = AppTestSupport.server();
        final ViewPhotosActivity_new search = openViewPhotos();

        // The four parts are sent joined with hyphens, as the VehRegNo assertion shows: "MH",
        // "12", "AB", "1234" become "MH-12-AB-1234".
        final ListView list = search(search, "MH", "12", "AB", "1234");
        // The wait lays out the list, so getChildAt(0) below returns a row view.
        waitUntil("the claim rows", list, 1);
        assertEquals("MOT01000001", ((TextView) list.getChildAt(0).findViewById(R.id.vp_claim_ref_no)).getText().toString());
        assertEquals("MH-12-AB-1234", server.received("GetClaimsByVehNo").get(0).fields.get("VehRegNo"));
        // The claim found is also stored locally under the joined number.
        assertEquals(1, new DBHelper(search).GetFT_Claims("MH-12-AB-1234").size());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = AppTestSupport.nextStarted(search);
        assertEquals(PhotoViewFragment.class.getName(), open.getComponent().getClassName());
        // PhotoViewFragment is started by intent and built here as an activity.
        PhotoViewFragment photos = Robolectric.buildActivity(PhotoViewFragment.class, open).setup().get();
        final GridView grid = (GridView) photos.findViewById(R.id.photo_grid);
        // Claim photos go under FTClaimPhotos, then the vehicle number, then the claim reference.
        final File folder = new File(Utilities.getViewPhotosPath(photos, "FTClaimPhotos"), "MH-12-AB-1234/MOT01000001");
        AppTestSupport.waitUntil("the photos of the claim downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is measured and laid out at 480 by 800 on each poll so that it has
                // child views for the item click further down.
                grid.measure(0, 0);
                grid.layout(0, 0, 480, 800);
                // Two photos are expected: thumb holds one thumbnail for each, and the folder
                // holds both files plus the thumb folder, 2 + 1 = 3 entries.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2
                        && new File(folder, "thumb").list() != null && new File(folder, "thumb").list().length == 2
                        && folder.list().length == 3;
            }
        });
        assertEquals("MOT01000001", server.received("GetPhotosByRefNo").get(0).fields.get("ClaimRefNo"));
        AppTestSupport.settle(); // the downloads have ended
        for (File photo : folder.listFiles()) {
            // isFile skips the thumb folder.
            if (photo.isFile()) {
                byte[] stored = Files.readAllBytes(photo.toPath());
                assertTrue(stored[0] != (byte) 0xFF); // not plain JPEG on the phone
                // getBitmapfromPath returns the decrypted bytes, keyed with the device IMEI; a
                // JPEG begins with the bytes FF D8.
                byte[] plain = EncrypDecryptUtil.getBitmapfromPath(photos, photo.getPath(), AdhocUtil.getImei(photos));
                assertTrue(plain[0] == (byte) 0xFF && plain[1] == (byte) 0xD8);
            }
        }

        // A null view is passed, and the grid's click handling opens the photo at position 0 in a
        // dialog.
        grid.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the photo full screen
        ((RadioButton) search.findViewById(R.id.radio_breakin_case_photo)).setChecked(true);
        // The same form and list view are reused, so the wait below polls the same list for the
        // break-in rows.
        search(search, "MH", "12", "PQ", "4321");
        waitUntil("the break-in rows", list, 1);
        // Break-in rows are read as Bean_Claim_List items, while the claim row above was read from
        // its text view.
        assertEquals("880001", ((Bean_Claim_List) list.getItemAtPosition(0)).getClaimRefNo());
        assertEquals(1, new DBHelper(search).GetBreakin_Cases("MH-12-PQ-4321").size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The built activity is not kept; only the files it downloads are checked.
        Robolectric.buildActivity(PhotoViewFragment.class, AppTestSupport.nextStarted(search)).setup();
        final File caseFolder = new File(Utilities.getViewPhotosPath(search, "BreakInPhotos"), "MH-12-PQ-4321/880001");
        AppTestSupport.waitUntil("the photos of the break-in case downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only an exact count of four entries in the case folder is polled here; no thumb
                // folder or grid check is made.
                return caseFolder.list() != null && caseFolder.list().length == 4;
            }
        });
        // The second photo request carries the case id in BreakinID, not in ClaimRefNo.
        assertEquals("880001", server.received("GetPhotosByRefNo").get(1).fields.get("BreakinID"));
    }

    @Test
    public void anUnknownNumberSaysNoDataFound() {
        AppTestSupport.server();
        ViewPhotosActivity_new search = openViewPhotos();
        search(search, "MH", "99", "ZZ", "9999");
        AppTestSupport.waitUntil("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // d is null until an alert has been shown; shadowOf exposes the alert's message
                // text.
                return d != null && "No Data Found".equals(shadowOf(d).getMessage().toString());
            }
        });
    }

    /**
     * Logs in online, fires the photos item of the navigation menu, checks that the dashboard
     * started ViewPhotosActivity_new, and builds that activity from the intent.
     */
    private static ViewPhotosActivity_new openViewPhotos() {
        Intent next = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.photos, 0);
        Intent open = AppTestSupport.nextStarted(dashboard);
        assertEquals(ViewPhotosActivity_new.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPhotosActivity_new.class, open).setup().get();
    }

    /**
     * The search completes asynchronously, so callers wait on the returned list before reading
     * rows.
     */
    private static ListView search(Activity search, String p1, String p2, String p3, String p4) {
        ((EditText) search.findViewById(R.id.vehRegNoPart1)).setText(p1);
        ((EditText) search.findViewById(R.id.vehRegNoPart2)).setText(p2);
        ((EditText) search.findViewById(R.id.vehRegNoPart3)).setText(p3);
        ((EditText) search.findViewById(R.id.vehRegNoPart4)).setText(p4);
        ((Button) search.findViewById(R.id.search_btn)).performClick();
        return (ListView) search.findViewById(R.id.claim_list);
    }

    /**
     * Waits for an exact row count. Each poll measures and lays out the list so that row views
     * exist for getChildAt and item clicks.
     */
    private static void waitUntil(String what, final ListView list, final int rows) {
        AppTestSupport.waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }
}
