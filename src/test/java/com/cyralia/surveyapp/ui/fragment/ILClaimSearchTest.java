/*
 * Exercises the search for an IL claim number from the IL claims screen, answered by the stub
 * BackEnd that AppTestSupport.server() returns. Each test logs in, opens the screen from the
 * dashboard menu and types a number into the search dialog. Because the reply arrives later, the
 * test then waits in awaitDialog for the answer dialog. The first test accepts a claim owned by
 * another surveyor, checks what was stored in the claims table and in the Ucd_Detail database, and
 * then opens the claim. The second test covers a not-found number after a rejected one, then a
 * claim of the logged-in user that is kept without asking and afterwards deleted.
 */
package com.cyralia.surveyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.lanrera.icici_lombard.claimApp.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class ILClaimSearchTest {

    @After
    public void settle() {
        // Runs after each test, passed or failed, so settle() is reached even when an assertion
        // ends a test early.
        AppTestSupport.settle();
    }

    @Test
    public void searchedClaimOfAnotherOwnerIsKeptAndOpens() {
        // The back end is kept so its stored claim can be changed before the search and its
        // received requests read afterwards.
        BackEnd server = AppTestSupport.server();
        // a full UCD record (the app keeps it only with its last field) and one investigation reason
        server.store().claim("MOT01000006").ucd.put("CustomerSatisfactionIndex", "4");
        server.store().claim("MOT01000006").reasons.add(new String[] {"1", "Late intimation"});
        ClaimDetails screen = openIlClaims();
        // Opening the IL claims screen leaves the search dialog as the latest dialog.
        final Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.ilClaimNo1)).setText("MOT01000006");
        search.findViewById(R.id.confirm_btn).performClick();
        // Passing the search dialog makes awaitDialog wait for a newer dialog, here the owner
        // question naming surveyor2.
        final Dialog owner = awaitDialog(search);
        assertEquals("The owner of the claim is surveyor2 do you want to proceed",
                ((TextView) owner.findViewById(R.id.textView1)).getText().toString());
        // The newest ilsearch_service request must carry the logged-in user and the typed number
        // in its ClaimNumber field.
        BackEnd.Received asked = last(server, "ilsearch_service");
        assertEquals("surveyor1", asked.user);
        assertEquals("MOT01000006", asked.fields.get("ClaimNumber"));
        // Confirming keeps the claim, and idling the looper lets the app close the search dialog.
        owner.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(!search.isShowing());
        Claim kept = new ClaimHelper(screen).getClaimDetail("MOT01000006");
        // A kept search result is stored as IL_CLAIM_TEMP, and the mobile number, the
        // investigation flag and the model variant checked below are read from the Ucd_Detail
        // database.
        assertEquals(ClaimType.IL_CLAIM_TEMP.getTypeCode(), kept.getClaimType());
        AppLogDB db = new AppLogDB(screen, "Ucd_Detail");
        assertEquals("9890066666", db.getUCDDetail("MOT01000006").MobileNo);
        assertTrue(db.isFilledinvstScnd("MOT01000006"));
        assertEquals("I20 ASTA", db.getSlvgFrstVal("MOT01000006").ModelVariant);

        ListView list = (ListView) screen.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        // Only the kept claim is listed, so the list holds exactly one row.
        assertEquals(1, list.getChildCount());
        assertEquals("MOT01000006", ((TextView) list.getChildAt(0).findViewById(R.id.claim_no_value)).getText().toString());
        // Tapping the row starts ClaimDetailActivity and changes the stored type from
        // IL_CLAIM_TEMP to IL_CLAIM.
        list.getChildAt(0).findViewById(R.id.tableLayout).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClaimDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ClaimType.IL_CLAIM.getTypeCode(), new ClaimHelper(screen).getClaimDetail("MOT01000006").getClaimType());
        // Building the detail activity checks that the kept claim can be opened without an
        // exception.
        Robolectric.buildActivity(ClaimDetailActivity.class, detail).setup();
    }

    @Test
    public void unknownNumberAfterAFoundOneIsNotFoundAndOwnClaimIsKeptUntilDeleted() {
        AppTestSupport.server();
        ClaimDetails screen = openIlClaims();
        // Declared final because the callable further down reads it.
        final Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.ilClaimNo1)).setText("MOT01000006");
        search.findViewById(R.id.confirm_btn).performClick();
        // Rejecting the owner question for the first number leaves it unsaved, as the zero count
        // below confirms.
        awaitDialog(search).findViewById(R.id.reject_btn).performClick();
        ((EditText) search.findViewById(R.id.ilClaimNo1)).setText("MOT09999999");
        search.findViewById(R.id.confirm_btn).performClick();
        // The dialog that is latest at this point is passed as before, so the wait returns only
        // the message dialog opened by the second search.
        Dialog message = awaitDialog(ShadowDialog.getLatestDialog());
        assertEquals(screen.getString(R.string.msg_ilsearch_not_found),
                ((TextView) message.findViewById(R.id.msg_text)).getText().toString());
        // Closing the not-found message leaves the search dialog open for another number.
        message.findViewById(R.id.ok_btn).performClick();
        assertTrue(search.isShowing());
        assertEquals(0, new ClaimHelper(screen).getILClaims().size());

        // the user's own claim needs no owner confirmation
        ((EditText) search.findViewById(R.id.ilClaimNo1)).setText("MOT01000002");
        // With no answer dialog to wait for, the test polls until the search dialog closes, which
        // marks the claim as kept.
        search.findViewById(R.id.confirm_btn).performClick();
        AppTestSupport.waitUntil("the claim to be kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !search.isShowing();
            }
        });
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        // The delete button is shown on the kept claim's row, and clicking it must empty both the
        // adapter and the stored IL claims.
        Button delete = (Button) list.getChildAt(0).findViewById(R.id.btn_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new ClaimHelper(screen).getILClaims().size());
    }

    /**
     * Logs in online, opens the dashboard, picks the IL claims item and builds ClaimDetails from
     * the intent the dashboard started.
     */
    private ClaimDetails openIlClaims() {
        Intent dash = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, dash).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.il_claims));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(ClaimDetails.class, next).setup().get();
    }

    /**
     * Returns the newest request recorded for the endpoint; with none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static BackEnd.Received last(BackEnd server, String endpoint) {
        java.util.List<BackEnd.Received> all = server.received(endpoint);
        return all.get(all.size() - 1);
    }

    /** The dialog the search answer opens: the owner question or a message. */
    private static Dialog awaitDialog(final Dialog before) {
        // Polls through AppTestSupport.waitUntil until the latest dialog is not before, is showing
        // and has a dialogTitle view, so dialogs without that view are not taken as the answer.
        AppTestSupport.waitUntil("the search answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != before && d.isShowing() && d.findViewById(R.id.dialogTitle) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
