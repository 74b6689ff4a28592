/*
 * Drives the ALT claims screen end to end under Robolectric: log in, open the add dialog from the
 * dashboard menu, type the registration parts and save, then check the listed row and the Claim
 * stored through ClaimHelper. The first test follows the saved claim into ClaimDetailActivity,
 * where it edits, saves and proceeds to the survey fragment. It then marks the claim surveyed and
 * reopens it to check the upload service intent. The other two tests cover how the four
 * registration parts are refused or joined. Each test calls AppTestSupport.server() before
 * openAltClaims.
 */
package com.cyralia.surveyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.service.UploadServiceModifySecond;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.lanrera.icici_lombard.claimApp.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AltClaimTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so AppTestSupport.settle() is
     * reached even when an assertion stops a test early.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void newAltClaimIsListedSavedProceededAndQueued() {
        // Called before openAltClaims, which logs in online; the returned back end is not
        // inspected in this test.
        AppTestSupport.server();
        ClaimDetails screen = openAltClaims();
        // Opening the ALT claims screen leaves the add dialog as the latest dialog, and every test
        // here relies on that.
        Dialog add = ShadowDialog.getLatestDialog();
        Spinner makers = (Spinner) add.findViewById(R.id.manfactName);
        // The maker spinner is expected to hold six entries in a fixed order, so changing the
        // maker list breaks these two assertions.
        assertEquals(6, makers.getAdapter().getCount());
        assertEquals("Arvon Motors", makers.getAdapter().getItem(0));
        // The parts MH, 12, AB and 1234 are later expected to be joined with hyphens as
        // MH-12-AB-1234.
        type(add, R.id.vehRegNoPart1, "MH", R.id.vehRegNoPart2, "12", R.id.vehRegNoPart3, "AB",
                R.id.vehRegNoPart4, "1234", R.id.altClaimNo, "ALT7001");
        // Index 2 picks the third maker, whose name is asserted on the saved claim below.
        makers.setSelection(2);
        add.findViewById(R.id.save_btn).performClick();
        // Idling the main looper runs whatever the save posted, so the dialog's dismissal can be
        // asserted.
        ShadowLooper.idleMainLooper();
        assertFalse(add.isShowing());

        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // populateItems makes the shadow ListView create its row views, so getChildAt(0) returns a
        // view.
        shadowOf(list).populateItems();
        assertEquals("ALT7001", ((TextView) list.getChildAt(0).findViewById(R.id.claim_no_value)).getText().toString());
        // The first ALT claim is reloaded by id, which assumes this test's save is the only ALT
        // claim stored.
        Claim saved = new ClaimHelper(screen).getClaimById(new ClaimHelper(screen).getAltClaims().get(0).getId());
        assertEquals("MH-12-AB-1234", saved.getVechicleRegNo());
        assertEquals("Corvane Cars", saved.getManufacturerName());
        assertEquals(ClaimType.ALT_CLAIM.getTypeCode(), saved.getClaimType());

        // the tapped row opens the claim's ALT detail
        list.getChildAt(0).findViewById(R.id.tableLayout).performClick();
        // getNextStartedActivity removes and returns the intent the row tap started, and setup
        // drives the activity through create, start and resume.
        ClaimDetailActivity detail = Robolectric.buildActivity(ClaimDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("ALT7001", ((TextView) detail.findViewById(R.id.headerClaimNumber)).getText().toString());
        ((EditText) detail.findViewById(R.id.vehRegNoPart4)).setText("5678");
        detail.findViewById(R.id.save_btn).performClick();
        assertEquals(detail.getString(R.string.msg_survey_save), ShadowToast.getTextOfLatestToast());
        assertEquals("MH-12-AB-5678", new ClaimHelper(detail).getClaimById(saved.getId()).getVechicleRegNo());
        // Proceed swaps in SurveyDetailFragment; the looper must be idled before the fragment
        // manager reports it.
        detail.findViewById(R.id.proceed_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment)
                instanceof SurveyDetailFragment);

        // once surveyed, the claim's detail (opened again as from the outbox) queues its upload
        Claim surveyed = new ClaimHelper(detail).getClaimById(saved.getId());
        // The survey flag is set and stored directly through ClaimHelper rather than by filling in
        // a survey.
        surveyed.setSurveyDone(true);
        new ClaimHelper(detail).saveClaim(surveyed);
        // The claim is read back after saving, so the claim_detail extra carries surveyDone set to
        // true alongside the id extra.
        Intent again = new Intent(detail, ClaimDetailActivity.class).putExtra("id", saved.getId())
                .putExtra("claim_detail", new ClaimHelper(detail).getClaimById(saved.getId()));
        ClaimDetailActivity outboxEdit = Robolectric.buildActivity(ClaimDetailActivity.class, again).setup().get();
        // widget104 must be visible on the reopened, surveyed claim, and clicking it should start
        // UploadServiceModifySecond.
        assertTrue(outboxEdit.findViewById(R.id.widget104).isShown());
        outboxEdit.findViewById(R.id.widget104).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadServiceModifySecond.class.getName(), upload.getComponent().getClassName());
        // getIntExtra falls back to 0, so this check also fails when the _id extra is missing,
        // unless the id itself is 0.
        assertEquals(saved.getId(), upload.getIntExtra("_id", 0));
    }

    @Test
    public void shortRegistrationIsRefusedAndThreeLetterFormIsSaved() {
        AppTestSupport.server();
        ClaimDetails screen = openAltClaims();
        Dialog add = ShadowDialog.getLatestDialog();
        // Part four is only two digits here, which the dialog must refuse.
        type(add, R.id.vehRegNoPart1, "MH", R.id.vehRegNoPart2, "12", R.id.vehRegNoPart3, "AB",
                R.id.vehRegNoPart4, "12", R.id.altClaimNo, "ALT7002");
        add.findViewById(R.id.save_btn).performClick();
        // The refusal shows the msg_vec_part4 toast, keeps the dialog open and stores no ALT
        // claim.
        assertEquals(screen.getString(R.string.msg_vec_part4), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals(0, new ClaimHelper(screen).getAltClaims().size());

        // Parts two and three still hold 12 and AB from the first attempt, yet the expected result
        // is ABC-1234, so a three-letter first part is joined with the last part only.
        type(add, R.id.vehRegNoPart1, "ABC", R.id.vehRegNoPart4, "1234", R.id.altClaimNo, "ALT7002");
        add.findViewById(R.id.save_btn).performClick();
        ClaimHelper claims = new ClaimHelper(screen);
        assertEquals("ABC-1234", claims.getClaimById(claims.getAltClaims().get(0).getId()).getVechicleRegNo());
    }

    @Test
    public void oneLetterFirstPartIsSaved() {
        AppTestSupport.server();
        ClaimDetails screen = openAltClaims();
        Dialog add = ShadowDialog.getLatestDialog();
        // A one-letter first part keeps the four-part form, so M, 12, AB and 1234 give
        // M-12-AB-1234.
        type(add, R.id.vehRegNoPart1, "M", R.id.vehRegNoPart2, "12", R.id.vehRegNoPart3, "AB",
                R.id.vehRegNoPart4, "1234", R.id.altClaimNo, "ALT7003");
        add.findViewById(R.id.save_btn).performClick();
        ClaimHelper claims = new ClaimHelper(screen);
        assertEquals(1, claims.getAltClaims().size());
        assertEquals("M-12-AB-1234", claims.getClaimById(claims.getAltClaims().get(0).getId()).getVechicleRegNo());
    }

    /**
     * idsAndTexts alternates a view id (Integer) with its text (String). An odd length throws
     * ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and each id must
     * name an EditText in the dialog.
     */
    private static void type(Dialog dialog, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Logs in online, opens the dashboard with the returned intent, picks the ALT claims menu item
     * and builds ClaimDetails from the intent the dashboard started.
     */
    private ClaimDetails openAltClaims() {
        Intent dash = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, dash).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.alt_claims));
        return Robolectric.buildActivity(ClaimDetails.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }
}
