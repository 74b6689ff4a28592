/*
 * Drives a garage user through recording a tracker status on an assigned claim, then checks the
 * result in three places: the request the back end received, the claim's tracker events in the
 * server store, and the claim's row on the dashboard list. The server store is set up before the
 * activity is built, so the login and the first list load already see the garage's tracker flag
 * and the assigned claim. Each asynchronous step is awaited with AppTestSupport.waitUntil on a
 * polled condition instead of a fixed delay.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.domain.ClaimTrackerDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StatusTrackerTest {

    /**
     * JUnit runs this after every test, including one that failed an assertion.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void garageRecordsAPickUpThatReachesTheServerAndTheList() {
        final BackEnd server = AppTestSupport.server();
        Store.User garage = server.store().user("garage1");
        garage.tracker = true;
        garage.roles.put("Assigned", Boolean.TRUE);
        server.store().claim("MOT01000001").assignedTo = "garage1";
        final Dashboard2 dashboard = Robolectric.buildActivity(Dashboard2.class,
                AppTestSupport.loginOnline("garage1", "Garage@123")).setup().get();
        AppTestSupport.waitUntil("the claim on the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) dashboard.findViewById(R.id.listView1);
                // Both counts must be 1. getCount shows the adapter holds the claim, and
                // getChildCount shows its row view exists, which the lines below need in order to
                // reach the row's text views.
                return l != null && l.getCount() == 1 && l.getChildCount() == 1;
            }
        });
        ListView rows = (ListView) dashboard.findViewById(R.id.listView1);
        // A claim with no tracker events yet shows "No Status".
        assertEquals("No Status", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_tracking_current)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.txt_tracking_status).performClick();

        Dialog tracker = ShadowDialog.getLatestDialog();
        Spinner types = (Spinner) tracker.findViewById(R.id.tracking_types);
        // Finds the spinner position by status id, not by index, so the order the types arrive in
        // does not matter; if several types match, the last one wins.
        int pickUp = -1;
        for (int i = 0; i < types.getCount(); i++)
            if (((ClaimTrackerDetails) types.getItemAtPosition(i)).getClaimStatusID() == 1)
                pickUp = i;
        // Selecting the type brings up a date picker, which the wait below polls for as the latest
        // dialog.
        types.setSelection(pickUp);
        AppTestSupport.waitUntil("the date picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DatePickerDialog;
            }
        });
        // pick-up tomorrow at 10:30
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // DatePickerDialog counts months from zero, as Calendar does, so tomorrow's fields pass
        // through unchanged.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming the date leads to a time picker, which is awaited the same way.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the time picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TimePickerDialog;
            }
        });
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // tracker still refers to the status dialog captured before the pickers opened, since
        // getLatestDialog now returns the time picker.
        tracker.findViewById(R.id.submit_tracking).performClick();

        AppTestSupport.waitUntil("the status to be saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the outgoing request and the local DBHelper record, so neither
                // assertion below races its side.
                return !server.received("SaveClaimTrackerDetails").isEmpty()
                        && new DBHelper(dashboard).getCurrentStatus("MOT01000001").getClaimStatusName() != null;
            }
        });
        // The status id reaches the server as the string "1" in the request's ClaimStatusID field.
        assertEquals("1", server.received("SaveClaimTrackerDetails").get(0).fields.get("ClaimStatusID"));
        assertEquals("PICK-UP", server.store().claim("MOT01000001").trackerEvents.get(0).get("ClaimStatusName"));
        // The list row refreshes on its own schedule, so it gets a separate wait; startsWith
        // allows extra text after the status name.
        AppTestSupport.waitUntil("the list to show the status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView l = (ListView) dashboard.findViewById(R.id.listView1);
                return ((TextView) l.getChildAt(0).findViewById(R.id.txt_tracking_current)).getText().toString()
                        .startsWith("PICK-UP");
            }
        });
    }
}
