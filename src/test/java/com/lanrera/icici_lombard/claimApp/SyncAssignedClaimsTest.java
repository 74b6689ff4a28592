/*
 * Checks that a surveyor's login syncs the assigned claims from the back end into the phone's
 * local tables. It also checks that a later pull-to-refresh drops a claim reassigned to someone
 * else and updates a changed UCD address. The investigation table is dropped before the dashboard
 * is built, so the first sync meets a database without it, yet the test still expects that table
 * to hold the second claim's rows afterwards. The helpers read the button counts and the sorted
 * list of assigned claim numbers from ClaimHelper.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.helper.ClaimHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class SyncAssignedClaimsTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void workbenchSyncsAssignedClaimsWithTheirRowsAndDropsUnassignedOnes() {
        BackEnd server = AppTestSupport.server();
        // the phone's database comes from an older version without the investigation table;
        // the claims' UCD records leave their last field, CustomerSatisfactionIndex, blank
        new AppLogDB(RuntimeEnvironment.getApplication(), "Investigate2").getWritableDatabase()
                .execSQL("DROP TABLE Investigate2");
        // Building the dashboard with the online-login intent is what starts the first sync, which
        // is why the table is dropped before this line.
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class,
                AppTestSupport.loginOnline("surveyor1", "Survey@123")).setup().get();

        // the empty workbench syncs once: today's and yesterday's claim are pending
        waitForButtons(dashboard, "1", "1");
        // The sync request carries the logged-in user.
        assertEquals("surveyor1", server.received("assigned_service").get(0).user);
        assertEquals(list("MOT01000001", "MOT01000002"), claimNumbers(dashboard));
        // Each claim's rows land in separate AppLogDB tables, named by the second constructor
        // argument; these checks reach the salvage, UCD and investigation rows of both claims.
        assertEquals("700101", new AppLogDB(dashboard, "Salvage1").getSlvgFrstVal("MOT01000001").Garage_ID);
        assertEquals("Flat 4, Shanti Apartments", new AppLogDB(dashboard, "Ucd_Detail")
                .getUCDDetail("MOT01000001").Address1);
        assertTrue(new AppLogDB(dashboard, "Salvage2").isFilledSlvgScnd("MOT01000002"));
        assertTrue(new AppLogDB(dashboard, "Investigate2").isFilledinvstScnd("MOT01000002"));

        // the second claim goes to another surveyor; a pull on yesterday's list drops it
        server.store().claim("MOT01000002").assignedTo = "surveyor2";
        server.store().claim("MOT01000001").ucd.put("Address1", "Flat 9, Shanti Apartments");
        // Robolectric does not launch the started activity itself, so ClaimDetails is built from
        // the intent that nextStarted returns.
        dashboard.findViewById(R.id.yesterdaySurvey_but).performClick();
        ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class,
                AppTestSupport.nextStarted(dashboard)).setup().get();
        final ListView list = (ListView) details.findViewById(R.id.listView1);
        // Before the pull, yesterday's list still holds the reassigned claim.
        assertEquals(1, list.getCount());
        ((PtrFrameLayout) details.findViewById(R.id.pt_frame)).autoRefresh(true);
        AppTestSupport.waitUntil("the claim to leave the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 0;
            }
        });
        // After the pull, only MOT01000001 is still assigned locally, and its address shows the
        // server's new value.
        assertEquals(list("MOT01000001"), claimNumbers(dashboard));
        assertEquals("Flat 9, Shanti Apartments", new AppLogDB(dashboard, "Ucd_Detail")
                .getUCDDetail("MOT01000001").Address1);
    }

    /**
     * Polls until both buttons show exactly the given texts; only t is null-checked, after which y
     * is read as present too.
     */
    private static void waitForButtons(final Dashboard dashboard, final String today, final String yesterday) {
        AppTestSupport.waitUntil("the pending surveys " + today + "/" + yesterday, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Button t = (Button) dashboard.findViewById(R.id.todaySurvey_but);
                Button y = (Button) dashboard.findViewById(R.id.yesterdaySurvey_but);
                return t != null && today.equals(t.getText().toString()) && yesterday.equals(y.getText().toString());
            }
        });
    }

    /**
     * Sorting makes the comparison independent of the order ClaimHelper returns the claims in.
     */
    private static List<String> claimNumbers(android.content.Context context) {
        List<String> numbers = new ArrayList<String>();
        for (ClaimList c : new ClaimHelper(context).getAssignedClaims())
            numbers.add(c.getClaimno());
        java.util.Collections.sort(numbers);
        return numbers;
    }

    /**
     * List.equals compares elements in order, so this fixed-size list equals the sorted ArrayList
     * when they hold the same numbers.
     */
    private static List<String> list(String... values) {
        return java.util.Arrays.asList(values);
    }
}
