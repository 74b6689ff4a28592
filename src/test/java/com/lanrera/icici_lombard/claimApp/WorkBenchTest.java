/*
 * Checks the dashboard workbench's counters (the total, the today, yesterday and older buttons,
 * and the TAT nearing and missed tiles) and that tapping a counter opens ClaimDetails listing only
 * the claim it counted. Yesterday's claim is flagged as a mobile PRA case before login, so the
 * first sync already counts it that way. A pull-to-refresh on the WorkBench fragment then brings
 * in a newly assigned claim, which is expected under the older-claims button.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.domain.ClaimList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.BackEnd;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void pieAndTilesCountTheClaimsAndOpenJustThose() {
        BackEnd server = AppTestSupport.server();
        // yesterday's claim is a mobile PRA case: it leaves the pie for the PRA tile
        Store.Claim pra = server.store().claim("MOT01000002");
        pra.fields.put("IsMobile", "Y");
        pra.fields.put("Pra", "1");
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class,
                AppTestSupport.loginOnline("surveyor1", "Survey@123")).setup().get();
        // The total reaching "1" marks the first count as done; the other counters are read right
        // after without waits of their own.
        AppTestSupport.waitUntil("the workbench to count the claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView total = (TextView) dashboard.findViewById(R.id.total_claim_no);
                return total != null && total.getText().toString().equals("1");
            }
        });
        assertEquals("1", text(dashboard, R.id.todaySurvey_but));
        assertEquals("0", text(dashboard, R.id.yesterdaySurvey_but));
        assertEquals("0", text(dashboard, R.id.veryOldSurvey_but));
        // Each TAT tile shows a label and a count on separate lines, and split("\n")[1] takes the
        // count.
        assertEquals("1", text(dashboard, R.id.tat_nearing_text).split("\n")[1]);
        assertEquals("0", text(dashboard, R.id.tat_missed_text).split("\n")[1]);

        dashboard.findViewById(R.id.tat_nearing_text).performClick();
        // The nearing tile opens a list holding only the PRA claim.
        assertEquals("MOT01000002", onlyListedClaim(AppTestSupport.nextStarted(dashboard)));

        dashboard.findViewById(R.id.todaySurvey_but).performClick();
        assertEquals("MOT01000001", onlyListedClaim(AppTestSupport.nextStarted(dashboard)));

        // a claim assigned since comes in on a pull and counts as older
        server.store().claim("MOT01000006").assignedTo = "surveyor1";
        ((PtrFrameLayout) workBench(dashboard).getView().findViewById(R.id.pt_frame))
                .autoRefresh(true);
        // The new claim is counted only once the pull has finished, so the older button is polled
        // until it reads "1".
        AppTestSupport.waitUntil("the older claim", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(dashboard, R.id.veryOldSurvey_but).equals("1");
            }
        });
    }

    /**
     * Searches the child fragments of dashboard.fragment, cast to Homepage, for the WorkBench, and
     * fails with an AssertionError if there is none.
     */
    private static WorkBench workBench(Dashboard dashboard) {
        for (android.support.v4.app.Fragment f : ((Homepage) dashboard.fragment).getChildFragmentManager().getFragments())
            if (f instanceof WorkBench)
                return (WorkBench) f;
        throw new AssertionError("no workbench");
    }

    private static String text(Activity activity, int id) {
        // The cast to TextView also serves the buttons, since Button extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the ClaimDetails the tile started and returns the one claim its list shows. */
    private static String onlyListedClaim(Intent intent) {
        // Fails unless the tile started ClaimDetails and its list shows exactly one ClaimList
        // item.
        assertEquals(ClaimDetails.class.getName(), intent.getComponent().getClassName());
        ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(R.id.listView1);
        assertEquals(1, list.getCount());
        return ((ClaimList) list.getItemAtPosition(0)).getClaimno();
    }
}
