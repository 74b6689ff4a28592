/*
 * Logs in online, assigns one more claim to the user, waits for the dashboard's garage tile to
 * count 3 and opens the garage list from it. The list must be sorted by garage name, with an
 * empty-named entry for claims without a garage placed last. Typing a city narrows the list to one
 * garage, and tapping that garage opens a claim list holding only its claim. onlyListedClaim
 * builds that claim list from the recorded intent and returns its single claim number.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.domain.Garage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class GarageListTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void garageTileListsGaragesSortedFiltersAndOpensTheirClaims() {
        BackEnd server = AppTestSupport.server();
        // Assigned before login so this claim's garage is among those counted on the tile.
        server.store().claim("MOT01000003").assignedTo = "surveyor1";
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class,
                AppTestSupport.loginOnline("surveyor1", "Survey@123")).setup().get();
        // The count is filled in after the sync, so it is polled.
        AppTestSupport.waitUntil("three garages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView count = (TextView) dashboard.findViewById(R.id.garage_count);
                return count != null && count.getText().toString().equals("3");
            }
        });
        dashboard.findViewById(R.id.garage_count).performClick();
        GarageList garages = Robolectric.buildActivity(GarageList.class,
                AppTestSupport.nextStarted(dashboard)).setup().get();
        final ListView list = (ListView) garages.findViewById(R.id.listView1);
        // by name, the claims without a garage last
        assertEquals("CITY MOTORS", ((Garage) list.getItemAtPosition(0)).Gd_Name);
        assertEquals("WESTERN AUTO WORKS", ((Garage) list.getItemAtPosition(1)).Gd_Name);
        assertEquals("", ((Garage) list.getItemAtPosition(2)).Gd_Name);

        ((EditText) garages.findViewById(R.id.keywords)).setText("ahmedabad");
        // The keyword filter runs off the typing, so the count is polled until only one garage is
        // left.
        AppTestSupport.waitUntil("the filter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        // Clicks the first visible row, passing position 0 and id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("MOT01000003", onlyListedClaim(AppTestSupport.nextStarted(garages)));
    }

    /**
     * Fails unless the intent targets ClaimDetails and the built screen lists exactly one claim;
     * that claim's number is returned.
     */
    private static String onlyListedClaim(android.content.Intent intent) {
        assertEquals(ClaimDetails.class.getName(), intent.getComponent().getClassName());
        ClaimDetails details = Robolectric.buildActivity(ClaimDetails.class, intent).setup().get();
        ListView list = (ListView) details.findViewById(R.id.listView1);
        assertEquals(1, list.getCount());
        return ((com.cyralia.surveyapp.domain.ClaimList) list.getItemAtPosition(0)).getClaimno();
    }
}
