/*
 * Logs in online, opens the dashboard's first tab and checks that the performance charts show
 * exactly what the stub back end returns for the same user. The test waits for the app's own
 * performance requests, then fetches the same figures itself with figures(). It waits for the
 * synced flag in preferences before reading the charts. assertBars compares each bar and the
 * benchmark line with a value that value() cuts out of the response. A final pull-to-refresh must
 * cause a fresh round of requests, counted by waitForRequests against the shared BackEnd.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import com.cyralia.surveyapp.AppTestSupport;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class MyPerformanceTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void performanceTabFetchesTheFiguresIntoTheChartsAndPullFetchesAgain() throws Exception {
        final BackEnd server = AppTestSupport.server();
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class,
                AppTestSupport.loginOnline("surveyor1", "Survey@123")).setup().get();
        Homepage home = (Homepage) dashboard.fragment;
        home.tabLayout.getTabAt(0).select();
        // The app's three requests must be answered before the direct fetch, so that figures()
        // sees the same data the app just received.
        waitForRequests(server, 3);
        String figures = figures(server);
        // Answered requests do not mean the charts are filled, so the test waits until the app
        // sets the synced flag in the preferences.
        AppTestSupport.waitUntil("the charts to show the figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dashboard.getSharedPreferences("demopref", 0).getBoolean("isPerformanceSynced", false);
            }
        });
        MyPerformance performance = home.adapter.tab1;
        // ACS chart: bars YTD (x 3), MTD (x 2), LM (x 1); the benchmark is the target line
        assertBars(performance.pc_barChart, figures, "PC_ACS");
        assertBars(performance.cv_barChart, figures, "CV_ACS");
        // SIH chart after two taps on the right arrow
        performance.RightArrow.performClick();
        performance.RightArrow.performClick();
        // Checking the title first proves the second tap moved to the third chart, so the bars
        // read next belong to that chart.
        assertEquals(dashboard.getString(R.string.sih), performance.chartTitle.getText().toString());
        assertBars(performance.tw_barChart, figures, "TW_SIH");

        ((PtrFrameLayout) performance.getView().findViewById(R.id.pt_frame)).autoRefresh(true);
        // three answered requests per round (one per vehicle type), plus the one asked above
        waitForRequests(server, 7);
    }

    private static void assertBars(HorizontalBarChart chart, String figures, String prefix) {
        BarDataSet bars = chart.getData().getDataSetByIndex(0);
        // Entry order is YTD at index 0, MTD at 1 and LM at 2, each compared within 0.01 because
        // the chart holds floats.
        assertEquals(value(figures, prefix + "_YTD"), bars.getEntryForIndex(0).getY(), 0.01);
        assertEquals(value(figures, prefix + "_MTD"), bars.getEntryForIndex(1).getY(), 0.01);
        assertEquals(value(figures, prefix + "_LM"), bars.getEntryForIndex(2).getY(), 0.01);
        // The benchmark is not a bar: it is the first limit line on the right axis.
        assertEquals(value(figures, prefix + "_BM"), chart.getAxisRight().getLimitLines().get(0).getLimit(), 0.01);
    }

    private static float value(String figures, String tag) {
        // Captures the text between the opening tag and the next '<', so
        // "<PC_ACS_YTD>12.5</PC_ACS_YTD>" with tag PC_ACS_YTD yields "12.5".
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)<").matcher(figures);
        // A missing tag fails the test and prints the whole response, so the absent field is easy
        // to spot.
        if (!m.find())
            throw new AssertionError(tag + " not in " + figures);
        // An empty element gives "" here, and parseFloat then throws NumberFormatException rather
        // than returning zero.
        return Float.parseFloat(m.group(1));
    }

    /** What the back end answers the user now, asked directly. */
    private static String figures(BackEnd server) throws Exception {
        // Sends the same Basic credentials the app logs in with, so the stub answers with that
        // user's figures and records the call under that user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url("performance_service")).openConnection();
        c.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("surveyor1:Survey@123".getBytes("UTF-8")));
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write("<MyPerformanceRequest/>".getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1; a zero-length read would also end the loop.
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void waitForRequests(final BackEnd server, final int n) {
        AppTestSupport.waitUntil(n + " performance requests", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int answered = 0;
                // Only requests made as this user count, including the test's own direct fetch,
                // which is why the later total of 7 includes it.
                for (BackEnd.Received r : server.received("performance_service"))
                    if ("surveyor1".equals(r.user))
                        answered++;
                // Uses >= so that extra background requests do not make the wait time out.
                return answered >= n;
            }
        });
    }
}
