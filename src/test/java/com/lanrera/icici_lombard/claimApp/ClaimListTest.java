/*
 * Covers two ways to reach a claim from the dashboard after an online login. The first test
 * assigns two more server claims to the user and waits for the older-surveys tile to read 2. It
 * opens that list, filters it by a vehicle number typed without hyphens, opens the matching claim,
 * then sends the listed claims to the map screen. The second test waits for the dashboard adapter
 * to hold the two synced claims and checks that search suggests only the claim matching every
 * typed word. Each screen is built from the intent the previous one recorded.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class ClaimListTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void olderClaimsListFiltersByTextOpensAClaimAndMapsTheList() {
        BackEnd server = AppTestSupport.server();
        // Both claims are assigned before login so the sync brings them down with the user's other
        // claims.
        server.store().claim("MOT01000003").assignedTo = "surveyor1";
        server.store().claim("MOT01000006").assignedTo = "surveyor1";
        final Dashboard dashboard = dashboard();
        // The tile is filled after the background sync, so its count is polled rather than read at
        // once.
        AppTestSupport.waitUntil("two older claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView older = (TextView) dashboard.findViewById(R.id.veryOldSurvey_but);
                return older != null && older.getText().toString().equals("2");
            }
        });
        dashboard.findViewById(R.id.veryOldSurvey_but).performClick();
        final ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class,
                AppTestSupport.nextStarted(dashboard)).setup().get();
        final ListView list = (ListView) details.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());

        // the vehicle number matches without its hyphens
        ((EditText) details.findViewById(R.id.claimFilterEditText)).setText("gj01");
        // The filter is not applied at once, so the list count is polled until one row is left.
        AppTestSupport.waitUntil("the filter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        assertEquals("MOT01000003", ((ClaimList) list.getItemAtPosition(0)).getClaimno());
        // The tap goes to the row's table layout view rather than through the ListView's item
        // click.
        list.getChildAt(0).findViewById(R.id.tableLayout).performClick();
        Intent open = AppTestSupport.nextStarted(details);
        assertEquals(ClaimDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("MOT01000003", ((Claim) open.getSerializableExtra("claim_detail")).getClaimNo());

        // Even after filtering to one row, the map screen receives both claims: the "Claims" extra
        // holds 2.
        details.findViewById(R.id.by_day_button).performClick();
        Intent map = AppTestSupport.nextStarted(details);
        assertEquals(ClaimDetailsMapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) map.getSerializableExtra("Claims")).size());
    }

    @Test
    public void dashboardSearchFindsAClaimByEveryTypedWordAndOpensIt() {
        AppTestSupport.server();
        final Dashboard dashboard = dashboard();
        AppTestSupport.waitUntil("the synced claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // adapter can still be null before the claims are loaded, hence the null check
                // ahead of the count.
                return dashboard.adapter != null && dashboard.adapter.getCount() == 2;
            }
        });
        dashboard.findViewById(R.id.search_icon).performClick();
        final AutoCompleteTextView search = (AutoCompleteTextView) dashboard.findViewById(R.id.searchview);
        // insured name and vehicle number: only the claim matching both words is offered
        search.setText("sanjay mh-12");
        // Suggestions are computed off the typing, so the suggestion adapter is polled until one
        // entry is left.
        AppTestSupport.waitUntil("one suggestion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.getAdapter().getCount() == 1;
            }
        });
        // the user taps the suggestion
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The suggestion at position 0 opens the claim screen for MOT01000001.
        Intent open = AppTestSupport.nextStarted(dashboard);
        assertEquals(ClaimDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("MOT01000001", ((Claim) open.getSerializableExtra("claim_detail")).getClaimNo());
    }

    /**
     * Logs surveyor1 in online and builds the dashboard from the resulting intent through its full
     * lifecycle.
     */
    private static Dashboard dashboard() {
        return Robolectric.buildActivity(Dashboard.class,
                AppTestSupport.loginOnline("surveyor1", "Survey@123")).setup().get();
    }
}
