/*
 * Drives a surveyor's work on one assigned claim through the real screens against the back-end
 * replacement: opening it from a dashboard, taking, showing, deleting and restoring photos, the
 * salvage, investigation and customer-detail pages, save-and-upload with its checks, and the video
 * survey call. openTodaysClaim and openAssignedClaim log in and tap the only row to build
 * ClaimDetailActivity. current and survey read the fragment in claim_detail_fragment, which the
 * radio answers replace and each page's submit puts back. takePhoto answers the camera intent by
 * writing a JPEG at the requested path, then waits for the grid to show one more photo.
 */
package com.cyralia.surveyapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Salvage2;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.service.UploadServiceModifySecond;
import com.cyralia.surveyapp.ui.fragment.InvestigateUcdFragment;
import com.cyralia.surveyapp.ui.fragment.InvestigateUcdFragment3;
import com.cyralia.surveyapp.ui.fragment.Salvage_Intimation1;
import com.cyralia.surveyapp.ui.fragment.SurveyDetailFragment;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Dashboard2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class SurveyClaimJobsTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void rowOpensTheSurveyFilledFromTheClaimAndItsStoredAnswers() {
        AppTestSupport.server();
        ClaimDetailActivity detail = openTodaysClaim("100245", "Survey@100");
        assertEquals("MOT01000007 *", text(detail, R.id.toolbar_title));
        assertEquals("Rohit Sawant", text(detail, R.id.widget7));
        assertEquals("MH", text(detail, R.id.vehRegNoPart1));
        assertEquals("7788", text(detail, R.id.vehRegNoPart4));
        assertEquals("9890077777", text(detail, R.id.insuredContactNo));
        assertEquals("64000.0", text(detail, R.id.estAmount));
        assertEquals("6", text(detail, R.id.estDays));
        assertEquals("Initial Survey", ((Spinner) detail.findViewById(R.id.surveyType)).getSelectedItem());
        // the customer details came with the claim, so investigation and salvage may be answered
        assertTrue(radio(detail, R.id.radio_ucd_yes).isChecked());
        assertTrue(AppTestSupport.shown(detail.findViewById(R.id.lay_investigationTrigger)));
        assertTrue(radio(detail, R.id.radio_invstgt_yes).isEnabled());
        assertTrue(radio(detail, R.id.radio_slvg_yes).isEnabled());
        // Salvage starts unanswered: its yes button is enabled but not checked.
        assertFalse(radio(detail, R.id.radio_slvg_yes).isChecked());
    }

    @Test
    public void photosAreTaggedStoredEncryptedShownAndDeleted() throws Exception {
        AppTestSupport.server();
        ClaimDetailActivity detail = openTodaysClaim("100245", "Survey@100");
        final ClaimHelper helper = new ClaimHelper(detail);
        final int claimId = survey(detail).getClaim().getId();
        // saved before any photo: the backup holds only the claim's data file
        detail.findViewById(R.id.save).performClick();
        // takePhoto returns the attachment path stored for the new photo, and that file is the one
        // read from disk below.
        File stored = new File(takePhoto(detail, "Odometer Reading"));
        // kept encrypted: what lies on disk is not the JPEG the camera wrote
        byte[] head = new byte[2];
        // Only two bytes are read: a JPEG begins with FF D8, so finding them would mean the file
        // was kept as the camera wrote it.
        FileInputStream in = new FileInputStream(stored);
        in.read(head);
        in.close();
        assertFalse(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        // The stored tag is the chosen tag joined to the claim number with an underscore.
        assertEquals("Odometer Reading_MOT01000007", helper.getSurveyAttachments(claimId).get(0).getSurveyTag());
        final GridView grid = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // A tap on the first cell opens a dialog whose delete button removes the photo from the
        // grid, the database and the disk, as the three checks after it show.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, helper.getPathcount(claimId));
        assertFalse(stored.exists());

        // Quick Photo: the in-app camera stores the picture itself and the grid reloads
        detail.findViewById(R.id.quickPhoto).performClick();
        // Quick Photo starts PhotoCaptureActivity for a result instead of the system camera; it is
        // built from that intent and its capture button finishes it with RESULT_OK.
        ShadowActivity.IntentForResult capture = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PhotoCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        PhotoCaptureActivity camera = Robolectric.buildActivity(PhotoCaptureActivity.class, capture.intent).setup().get();
        camera.findViewById(R.id.capture_button).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result carries null data, so the detail screen must find the new photo without
        // anything in the result intent.
        shadowOf(detail).receiveResult(capture.intent, shadowOf(camera).getResultCode(), null);
        final View loading = detail.findViewById(R.id.lay_loading);
        // The loading layout hidden and exactly one grid cell together mark the reload as done.
        AppTestSupport.waitUntil("the in-app photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShown() && grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Initial Survey", helper.getSurveyAttachments(claimId).get(0).getSurveytype());

        // a backup with no photos restores nothing and keeps the claim's photo
        detail.findViewById(R.id.restoreFromBackup).performClick();
        assertEquals("Image not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, helper.getPathcount(claimId));
    }

    @Test
    public void salvageYesOpensTheSalvagePagesAndStoresAndUploadsTheAnswers() throws Exception {
        final BackEnd server = AppTestSupport.server();
        ClaimDetailActivity detail = openTodaysClaim("100245", "Survey@100");
        // The radio click replaces the fragment; idling the main looper lets the posted fragment
        // transaction commit before it is read.
        radio(detail, R.id.radio_slvg_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(detail) instanceof Salvage_Intimation1);
        edit(detail, R.id.et_expctdSlvgQuote, "45000");
        edit(detail, R.id.et_mxmumRprLiablty, "90000");
        // years after 2015 can be chosen too
        Spinner years = (Spinner) detail.findViewById(R.id.spinner_manufactrng);
        // The year is picked by its text rather than by a fixed position in the spinner.
        for (int i = 0; i < years.getCount(); i++)
            if ("2017".equals(years.getItemAtPosition(i)))
                years.setSelection(i);
        ((Spinner) detail.findViewById(R.id.spinner_fuelType)).setSelection(1);
        // the registration date may not lie in the future, the pre-closure date may
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Button registration = (Button) detail.findViewById(R.id.et_reg_date);
        // The button's text before any pick is kept to prove the refused date leaves it unchanged.
        String unset = registration.getText().toString();
        // Months are zero-based as in DatePickerDialog, so month 0 with day 5 is the fifth of
        // January next year.
        pickDate(registration, nextYear, 0, 5);
        assertEquals("Please select proper date.", ShadowToast.getTextOfLatestToast());
        assertEquals(unset, registration.getText().toString());
        // Month index 2 is the third month, so the button shows the zero-padded day, then 03, then
        // the year.
        pickDate(registration, 2017, 2, 12);
        assertEquals("12/03/2017", registration.getText().toString());
        radio(detail, R.id.radio_VUH_yes).performClick();
        edit(detail, R.id.et_bank_name, "State Bank");
        Button preClosure = (Button) detail.findViewById(R.id.btn_preclsr_date);
        pickDate(preClosure, nextYear, 0, 5);
        // The pre-closure text pads only the month: day 5 and month index 0 give 5/01 followed by
        // the year.
        assertEquals("5/01/" + nextYear, preClosure.getText().toString());
        // Setting the second date leaves the registration date untouched.
        assertEquals("12/03/2017", registration.getText().toString());
        edit(detail, R.id.et_ownership_srl_num, "1");
        edit(detail, R.id.tv_vehicle_parts_msng_edit, "None");
        edit(detail, R.id.tv_remarks_edit, "Total loss");
        // Submitting the release page returns to the survey fragment with salvage checked, and
        // both salvage pages are stored in their own tables keyed by claim number.
        detail.findViewById(R.id.bt_submit_release).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(detail) instanceof SurveyDetailFragment);
        assertTrue(radio(detail, R.id.radio_slvg_yes).isChecked());
        Salvage1 first = new AppLogDB(detail, "Salvage1").getSlvgFrstVal("MOT01000007");
        assertEquals("45000", first.ExpectedSalvageQuote);
        assertEquals("90000", first.MaximumRepairLiability);
        assertEquals("12/03/2017", first.RegistrationDate);
        // Completion is stored as the string true, not as a boolean.
        assertEquals("true", first.IsComplete);
        Salvage2 second = new AppLogDB(detail, "Salvage2").getSlvgScndVal("MOT01000007");
        assertEquals("1", second.OwnershipSerialNo);
        assertEquals("Total loss", second.Remarks);

        // the survey saved and uploaded sends the salvage answers
        edit(detail, R.id.vehRepDate, "18/12/2026");
        edit(detail, R.id.et_mileage_kms_meter_reading, "45210");
        edit(detail, R.id.et_remark_invstgt, "No investigation needed");
        ((CheckBox) detail.findViewById(R.id.ckRepairApprovalGiven)).setChecked(true);
        // Chassis, registration and odometer photos are the set that lets save-and-upload pass, as
        // the validation test shows.
        takePhoto(detail, "Chassis No");
        takePhoto(detail, "Vehicle Reg No");
        takePhoto(detail, "Odometer Reading");
        detail.findViewById(R.id.claim_photo).performClick();
        detail.findViewById(R.id.saveUpload).performClick();
        // OK on the saved dialog starts the upload service, which Robolectric only queues, so it
        // is taken from the queue and run by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadServiceModifySecond.class, upload).create().startCommand(0, 1);
        AppTestSupport.waitUntil("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The survey must be both present and marked complete in the replacement's store;
                // being present alone does not end the wait.
                return server.store().survey("MOT01000007") != null && server.store().survey("MOT01000007").complete;
            }
        });
        Map<String, String> sent = server.store().survey("MOT01000007").fields;
        assertEquals("45000", sent.get("ExpectedSalvageQuote"));
        assertEquals("12/03/2017", sent.get("RegistrationDate"));
        assertEquals("2017", sent.get("ManufacturingYear"));
        assertEquals("1", sent.get("OwnershipSerialNo"));
    }

    @Test
    public void investigationAndCustomerDetailsUseTheServersListsAndPinCheck() {
        BackEnd server = AppTestSupport.server();
        final ClaimDetailActivity detail = openTodaysClaim("100245", "Survey@100");
        // Yes on investigation opens InvestigateUcdFragment3, whose reason spinner is filled from
        // the replacement's list.
        radio(detail, R.id.radio_invstgt_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(detail) instanceof InvestigateUcdFragment3);
        final Spinner reasons = (Spinner) detail.findViewById(R.id.spin_unassigned_reason);
        AppTestSupport.waitUntil("the reasons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four entries are expected; the reason at position 1 is the one later stored with
                // id 2.
                return reasons.getAdapter() != null && reasons.getAdapter().getCount() == 4;
            }
        });
        assertEquals("Customer not reachable", reasons.getAdapter().getItem(1));
        // assigning without a reason is refused
        detail.findViewById(R.id.bt_assign_investigator).performClick();
        // The refusal is an alert, read here without being dismissed.
        assertEquals("Please Add Unassigned Reason", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        reasons.setSelection(1);
        // The selected reason is added to the list first, and only then does assigning ask for
        // confirmation.
        detail.findViewById(R.id.add_reason_remark_list).performClick();
        detail.findViewById(R.id.bt_assign_investigator).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Assign to Case For Investigation?", shadowOf(confirm).getMessage());
        // The positive button confirms, and the stored record keeps both the reason's id and its
        // text.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(detail) instanceof SurveyDetailFragment);
        Investigate investigate = new AppLogDB(detail, "Investigate2").getInvestigate1("MOT01000007");
        assertEquals("2", investigate.UnassignedReason_id);
        assertEquals("Customer not reachable", investigate.UnassignedReason);

        // customer details: No then Yes again opens them, filled from the stored answers
        radio(detail, R.id.radio_ucd_no).performClick();
        radio(detail, R.id.radio_ucd_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(current(detail) instanceof InvestigateUcdFragment);
        assertEquals("3 Sector 17", text(detail, R.id.et_adrs1));
        final Spinner states = (Spinner) detail.findViewById(R.id.spinner_state);
        AppTestSupport.waitUntil("the states", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three states are expected; the stored ids are matched to names only after the
                // list arrives, hence the extra looper idle after the wait.
                return states.getAdapter() != null && states.getAdapter().getCount() == 3;
            }
        });
        ShadowLooper.idleMainLooper();
        // the stored state and city ids pick their names from the replacement's list
        assertEquals("MAHARASHTRA", states.getSelectedItem());
        assertEquals("MUMBAI", ((Spinner) detail.findViewById(R.id.spinner_city)).getSelectedItem());
        // This PIN is refused by the replacement: an alert is the only answer and the customer
        // page stays open.
        edit(detail, R.id.et_pin, "560001");
        detail.findViewById(R.id.bt_nxt).performClick();
        AppTestSupport.waitUntil("the answer on the PIN", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Please enter the valid Pin Code".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });
        assertTrue(current(detail) instanceof InvestigateUcdFragment);
        edit(detail, R.id.et_pin, "400706");
        detail.findViewById(R.id.bt_nxt).performClick();
        AppTestSupport.waitUntil("the survey again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return current(detail) instanceof SurveyDetailFragment;
            }
        });
        // Both PIN checks reached the replacement, and the second one carries the accepted PIN.
        assertEquals(2, server.received("IsValidPIN").size());
        assertEquals("400706", server.received("IsValidPIN").get(1).fields.get("PIN"));
        Ucd_Detail ucd = new AppLogDB(detail, "Ucd_Detail").getUCDDetail("MOT01000007");
        // State and city are stored as ids 1 and 101, the same pair the names shown on the
        // spinners were picked from.
        assertEquals("1", ucd.State);
        assertEquals("101", ucd.City);
        assertEquals("400706", ucd.Pin);
        // Returning from the customer page keeps both earlier answers checked.
        assertTrue(radio(detail, R.id.radio_ucd_yes).isChecked());
        assertTrue(radio(detail, R.id.radio_invstgt_yes).isChecked());
    }

    @Test
    public void saveAndUploadValidatesThenQueuesTheSurvey() throws Exception {
        AppTestSupport.server();
        ClaimDetailActivity detail = openTodaysClaim("100245", "Survey@100");
        ClaimHelper helper = new ClaimHelper(detail);
        int claimId = survey(detail).getClaim().getId();
        Context app = RuntimeEnvironment.getApplication();

        // the reporting date is missing
        detail.findViewById(R.id.saveUpload).performClick();
        // With no reporting date, save-and-upload stops at the first check with a toast.
        assertEquals(app.getString(R.string.msg_survey_nodetails), ShadowToast.getTextOfLatestToast());

        edit(detail, R.id.vehRepDate, "18/12/2026");
        edit(detail, R.id.et_mileage_kms_meter_reading, "45210");
        edit(detail, R.id.et_remark_invstgt, "No investigation needed");
        ((CheckBox) detail.findViewById(R.id.ckRepairApprovalGiven)).setChecked(true);
        takePhoto(detail, "Chassis No");
        takePhoto(detail, "Vehicle Reg No");
        // Chassis is taken twice, so the photo count reaches three while the odometer tag is still
        // missing.
        takePhoto(detail, "Chassis No");
        detail.findViewById(R.id.claim_photo).performClick();
        // three photos, but none of the odometer
        detail.findViewById(R.id.saveUpload).performClick();
        assertEquals(app.getString(R.string.msg_mandatory_tags), ShadowToast.getTextOfLatestToast());
        // A refused save writes no PendingSyncClaim log row and leaves the claim not done.
        assertEquals(0, logRows(detail));
        assertFalse(helper.getClaimById(claimId).isSurveyDone());

        takePhoto(detail, "Odometer Reading");
        // With the odometer photo added every check passes: the saved dialog is shown and the
        // claim is already stored as done before OK is pressed.
        detail.findViewById(R.id.saveUpload).performClick();
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_survey_save1), ((TextView) saved.findViewById(R.id.msg_text)).getText().toString());
        Claim stored = helper.getClaimById(claimId);
        assertTrue(stored.isSurveyDone());
        assertEquals("18/12/2026", stored.getVehGarReportDate());
        // The ticked repair-approval box is stored as Y.
        assertEquals("Y", stored.getRepairApprovalGiven());
        assertEquals(1, logRows(detail));
        saved.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent upload = shadowOf((Application) app).getNextStartedService();
        assertEquals(UploadServiceModifySecond.class.getName(), upload.getComponent().getClassName());
        // The upload service gets the claim's row id in the _id extra; 0 comes back if the extra
        // is missing.
        assertEquals(claimId, upload.getIntExtra("_id", 0));
        // The detail screen finishes once the upload service has been started.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void videoSurveyStoresTheTokenAndOpensTheCall() throws Exception {
        BackEnd server = AppTestSupport.server();
        final ClaimDetailActivity detail = openAssignedClaim("extsurveyor", "Extern@123");
        Spinner type = (Spinner) detail.findViewById(R.id.surveyType);
        // For this user's claim, position 0 of the survey types is Documents.
        type.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Documents", type.getSelectedItem());
        takePhoto(detail, "RC");
        takePhoto(detail, "DL");
        takePhoto(detail, "Policy");
        ShadowLooper.idleMainLooper();
        // After the three document photos the live-stream button is shown.
        assertTrue(AppTestSupport.shown(detail.findViewById(R.id.liveStream)));
        // Drains the started-activity queue of the camera intents so nothing older than the call
        // screen is left in it.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the camera intents of the photos
        }
        detail.findViewById(R.id.liveStream).performClick();
        AppTestSupport.waitUntil("the call screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.nextStarted(detail) != null;
            }
        });
        BackEnd.Received asked = server.received("videocall_host").get(0);
        // The host request carries the claim number as clientNumber and the user name as clientId.
        assertEquals("MOT01000003", asked.fields.get("clientNumber"));
        assertEquals("extsurveyor", asked.fields.get("clientId"));
        // The token is read from the demopref preferences under VideoToken; the empty default
        // makes a missing token fail the length check.
        String token = detail.getSharedPreferences("demopref", Context.MODE_PRIVATE).getString("VideoToken", "");
        assertTrue(token.length() > 0);
        Intent call = AppTestSupport.nextStarted(detail);
        assertEquals(CameraWebViewActivity.class.getName(), call.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(CameraWebViewActivity.class, call).setup().get();
        WebView view = (WebView) web.findViewById(R.id.camera_web_view);
        // The call page loads a URL ending with authToken= followed by the stored token.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("authToken=" + token));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, lets the dashboard sync the assigned claims, opens today's list and taps its row. */
    private ClaimDetailActivity openTodaysClaim(String user, String password) {
        Intent open = AppTestSupport.loginOnline(user, password);
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, open).setup().get();
        // The dashboard's today count must read 1 before its button is tapped, so the list it
        // opens holds the synced claim.
        AppTestSupport.waitUntil("today's count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(dashboard, R.id.todaySurvey_but));
            }
        });
        dashboard.findViewById(R.id.todaySurvey_but).performClick();
        // ClaimDetails is built from the intent the dashboard started.
        Activity list = Robolectric.buildActivity(ClaimDetails.class, AppTestSupport.nextStarted(dashboard)).setup().get();
        return tapOnlyRow(list);
    }

    /**
     * Waits until the list's adapter has rows, requires exactly one, then taps tableLayout in that
     * row and builds ClaimDetailActivity from the intent the tap started.
     */
    private static ClaimDetailActivity tapOnlyRow(final Activity list) {
        AppTestSupport.waitUntil("the assigned row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView rows = (ListView) list.findViewById(R.id.listView1);
                return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            }
        });
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        assertEquals(1, rows.getAdapter().getCount());
        // The click goes to a row view built by getView, so the listener the adapter sets on
        // tableLayout runs without the list being laid out.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tableLayout).performClick();
        Intent row = AppTestSupport.nextStarted(list);
        assertEquals(ClaimDetailActivity.class.getName(), row.getComponent().getClassName());
        return Robolectric.buildActivity(ClaimDetailActivity.class, row).setup().get();
    }

    /** An external surveyor's dashboard lists the assigned claims itself; the row opens the claim. */
    private ClaimDetailActivity openAssignedClaim(String user, String password) {
        Intent open = AppTestSupport.loginOnline(user, password);
        // An external surveyor's login leads to Dashboard2 rather than Dashboard.
        assertEquals(Dashboard2.class.getName(), open.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(Dashboard2.class, open).setup().get();
        return tapOnlyRow(dashboard);
    }

    private static int logRows(Context context) {
        // Counts PendingSyncClaim rows for user 100245, the opened claim and its registration, the
        // row a successful save-and-upload writes.
        Cursor log = new AppLogDB(context, "log").getReadableDatabase()
                .rawQuery("select Action from log where Action = ? and UserId = ? and ClaimNo = ? and VehRegNo = ?",
                        new String[] {"PendingSyncClaim", "100245", "MOT01000007", "MH-43-JK-7788"});
        int rows = log.getCount();
        log.close();
        return rows;
    }

    /** Add Photo with the given tag: the camera writes a picture where it was asked to. */
    private String takePhoto(ClaimDetailActivity detail, String tag) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both automatic-time settings are switched on, value 1, before the photo flow starts.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        final ClaimHelper helper = new ClaimHelper(detail);
        final int claimId = survey(detail).getClaim().getId();
        final int before = helper.getPathcount(claimId);
        detail.findViewById(R.id.addphoto).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The tag is picked by its text; when no entry matches, the spinner keeps its current
        // selection.
        Spinner tagSpinner = (Spinner) tags.findViewById(R.id.tagspinner);
        for (int i = 0; i < tagSpinner.getAdapter().getCount(); i++) {
            if (tag.equals(tagSpinner.getAdapter().getItem(i))) {
                tagSpinner.setSelection(i);
            }
        }
        ShadowLooper.idleMainLooper();
        tags.findViewById(R.id.ok).performClick();
        // OK in the tag dialog starts the system camera for a result, with the target file in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 640 by 480 bitmap compressed as JPEG at quality 90 is written to that path, as a
        // camera app would before returning.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        FileOutputStream file = new FileOutputStream(out.getPath());
        picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        final GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // The grid count before the result is the baseline; the wait ends once the wait dialog is
        // closed, loading is hidden and the grid has grown past it.
        final int shown = grid.getAdapter().getCount();
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        final Dialog wait = ShadowDialog.getLatestDialog();
        final View loading = detail.findViewById(R.id.lay_loading);
        AppTestSupport.waitUntil("the photo to be stored and shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wait.isShowing() && !loading.isShown() && grid.getAdapter().getCount() > shown;
            }
        });
        List<SurveyAttachments> all = helper.getSurveyAttachments(claimId);
        // Exactly one attachment row must be added per call, and the newest row's path is
        // returned.
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1).getAttachPath();
    }

    /** Taps the date button and sets the date on the picker it opens. */
    private static void pickDate(Button button, int year, int month, int day) {
        button.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month; the positive button then hands the date to the
        // screen's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SurveyDetailFragment survey(ClaimDetailActivity detail) {
        return (SurveyDetailFragment) current(detail);
    }

    /**
     * Returns whichever fragment sits in claim_detail_fragment now; survey casts it and throws
     * ClassCastException if another page is showing.
     */
    private static Fragment current(ClaimDetailActivity detail) {
        return detail.getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RadioButton radio(Activity activity, int id) {
        return (RadioButton) activity.findViewById(id);
    }

    private static void edit(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
