/*
 * Drives the claim intimation flow against the back-end replacement: the drawer entry that opens
 * the support web page, the policy lookup that fills the vehicle and insured fields, the final
 * submit whose fields the replacement stores, and the alerts for invalid fields. The form tests
 * first call openForm, which also runs the state-and-city service so the state and city pickers
 * have suggestions. lookUp then reveals the detail section and fillLossDriverAndFir completes it.
 * latestAlert reads and dismisses the newest alert, so each check sees only the message its own
 * click raised.
 */
package com.cyralia.surveyapp.claim_intimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.app.LocalStorage;
import com.cyralia.surveyapp.claim_intimation.services_class.LoadStateAndCity;
import com.cyralia.surveyapp.ui.activity.CameraWebViewActivity;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class ClaimIntimationTest {

    /**
     * JUnit runs this after each test, passed or failed, so settle is reached even when an
     * assertion throws.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * Typed into the lookup and expected back unchanged as VendorPolicyNo in the stored claim.
     */
    private static final String POLICY = "3001/57130001/00/000";

    @Test
    public void drawerOpensTheSupportPage() {
        BackEnd server = AppTestSupport.server();
        // loginOnline returns the intent login would start next, and the dashboard is built with
        // it as its starting intent.
        Intent next = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        NavigationView drawer = (NavigationView) dashboard.findViewById(R.id.nav_view);
        // Calls the activity's drawer handler directly with the menu item, as a tap on the drawer
        // entry would deliver it.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.claim_intimation));

        // Robolectric records started activities without launching them, so the web activity is
        // built by hand from the captured intent.
        Intent web = AppTestSupport.nextStarted(dashboard);
        assertEquals(CameraWebViewActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CameraWebViewActivity.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.camera_web_view);
        // The page loads exactly the address the replacement serves under motorclaim_support_url.
        assertEquals(server.url("motorclaim_support_url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void policyLookupFillsTheFormAndTheClaimIsSubmitted() {
        final BackEnd server = AppTestSupport.server();
        final ClaimIntimationActiviy form = openForm();
        // lookUp ends with a wait on the detail section becoming visible, so the filled fields can
        // be read right after it.
        lookUp(form, POLICY);
        assertEquals("MH-12-XY-1111", text(form, R.id.edt_vehno));
        assertEquals("MARUTI SUZUKI", text(form, R.id.edt_manuf));
        assertEquals("Deepak Kale", text(form, R.id.edt_insuredname));
        assertEquals("9890012345", text(form, R.id.edt_mobilenummber));

        // Every section gets valid values and then the short description is blanked, so the first
        // submit must be refused with its own alert before the second, valid one goes out.
        fillLossDriverAndFir(form, "10/03/2025");
        ((EditText) form.findViewById(R.id.edt_short_desc)).setText("");
        ((Button) form.findViewById(R.id.btn_final_submit)).performClick();
        assertEquals("Enter short description of accident", latestAlert());
        ((EditText) form.findViewById(R.id.edt_short_desc)).setText("Hit from behind at a signal");
        ((Button) form.findViewById(R.id.btn_final_submit)).performClick();
        // The condition is the replacement's store holding at least one intimation; only then is
        // its first entry read.
        AppTestSupport.waitUntil("the claim to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store().intimations().size() > 0;
            }
        });
        Map<String, String> claim = server.store().intimations().get(0);
        assertEquals(POLICY, claim.get("VendorPolicyNo"));
        // The state and city go out as the ids of the first suggestion in each list, 1 and 101,
        // not as their shown names.
        assertEquals("1", claim.get("AccidentState"));
        assertEquals("101", claim.get("AccidentCity"));
        assertEquals("Andheri East", claim.get("LossAddress1"));
        assertEquals("Hit from behind at a signal", claim.get("CauseofAccident"));
        // The loss date typed as dd/MM/yyyy is sent as dd-MMM-yyyy with the month's three-letter
        // English abbreviation.
        assertEquals("10-Mar-2025", claim.get("LossDate"));
        // The four registration parts typed in lookUp are joined with hyphens in the order they
        // were entered.
        assertEquals("MH-12-AB-1234", claim.get("VehicleRegistrationNo"));
        assertEquals("Ravi Kumar", claim.get("DriverName"));
        // rd_no, ticked in fillLossDriverAndFir, is sent as No for the police report question.
        assertEquals("No", claim.get("IstheincidentreportedtoPoliceStation"));
        // Only the prefix of the claim number is checked, since the test does not fix the rest.
        assertTrue(claim.get("ClaimNumber").startsWith("MOT0"));
        // success is silent: no alert over the form
        AppTestSupport.settle();
        // Either no alert was ever shown or the latest one, the refusal already dismissed by
        // latestAlert, is closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void invalidFieldsGetTheMessagesOfTheCode() {
        BackEnd server = AppTestSupport.server();
        ClaimIntimationActiviy form = openForm();
        ((Button) form.findViewById(R.id.btn_submit)).performClick();
        // Submitting the lookup with an empty policy field raises the first alert; each later step
        // fills just enough to reach the next check.
        assertEquals("Please enter policy number", latestAlert());

        ((EditText) form.findViewById(R.id.edt_policy_number)).setText(POLICY);
        ((Button) form.findViewById(R.id.btn_submit)).performClick();
        // With a policy but no registration parts the lookup is refused with a message about the
        // temporary registration number.
        assertEquals("Enter Temporary Vehicle Registration Number", latestAlert());

        lookUp(form, POLICY);
        // The loss date lies before the policy start, and the alert names a start date the test
        // never typed, so it comes from the looked-up policy.
        fillLossDriverAndFir(form, "10/03/2020");
        ((Button) form.findViewById(R.id.btn_final_submit)).performClick();
        assertEquals("Accident date is outside policy period. Policy start date is 01/01/2024", latestAlert());

        ((TextView) form.findViewById(R.id.edt_date_loss)).setText("10/03/2025");
        ((RadioButton) form.findViewById(R.id.rd_yes)).setChecked(true);
        ((Button) form.findViewById(R.id.btn_final_submit)).performClick();
        assertEquals("Please enter police station name", latestAlert());
        // None of the refused submits reached the replacement's submitclaimIntimation endpoint.
        assertTrue(server.received("submitclaimIntimation").isEmpty());

        // another state picked: the city of the first one is not kept, so one must be picked again
        ((RadioButton) form.findViewById(R.id.rd_no)).setChecked(true);
        pick((AutoCompleteTextView) form.findViewById(R.id.auto_state), 1);
        ((Button) form.findViewById(R.id.btn_final_submit)).performClick();
        assertEquals("Enter City", latestAlert());
        assertTrue(server.received("submitclaimIntimation").isEmpty());
    }

    /** Opens the form, then runs the state-and-city service it starts, as the system would. */
    private static ClaimIntimationActiviy openForm() {
        ClaimIntimationActiviy form = Robolectric.buildActivity(ClaimIntimationActiviy.class).setup().get();
        Intent started;
        // Started services are popped one at a time until LoadStateAndCity turns up; a null means
        // the queue ran out, and assertNotNull below fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !LoadStateAndCity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Robolectric queues service starts without running them, so the service is built and
        // given one start command by hand, flags 0 and startId 1.
        Robolectric.buildService(LoadStateAndCity.class, started).create().startCommand(0, 1);
        AppTestSupport.waitUntil("the state and city list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as loaded once LocalStorage holds any response at all.
                return LocalStorage.getInstance(RuntimeEnvironment.getApplication()).getResponse() != null;
            }
        });
        return form;
    }

    /**
     * Types the policy, four registration parts and a mobile number, submits the lookup and waits
     * until ll_detail_screen is VISIBLE, which shows the lookup has answered.
     */
    private static void lookUp(final Activity form, String policy) {
        ((EditText) form.findViewById(R.id.edt_policy_number)).setText(policy);
        ((EditText) form.findViewById(R.id.edt_reg_one)).setText("MH");
        ((EditText) form.findViewById(R.id.edt_reg_two)).setText("12");
        ((EditText) form.findViewById(R.id.edt_reg_three)).setText("AB");
        ((EditText) form.findViewById(R.id.edt_reg_four)).setText("1234");
        ((EditText) form.findViewById(R.id.edt_mobilenumber)).setText("9820000004");
        ((Button) form.findViewById(R.id.btn_submit)).performClick();
        AppTestSupport.waitUntil("the policy section", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.findViewById(R.id.ll_detail_screen).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Fills the loss, driver and police sections with valid values; only the loss date varies, so
     * callers can reach the policy-period check.
     */
    private static void fillLossDriverAndFir(Activity form, String lossDate) {
        ((TextView) form.findViewById(R.id.edt_date_loss)).setText(lossDate);
        ((TextView) form.findViewById(R.id.edt_time_loss)).setText("09:05");
        pick((AutoCompleteTextView) form.findViewById(R.id.auto_state), 0);
        pick((AutoCompleteTextView) form.findViewById(R.id.auto_city), 0);
        ((EditText) form.findViewById(R.id.edt_location)).setText("Andheri East");
        ((EditText) form.findViewById(R.id.edt_short_desc)).setText("Skidded on a wet road");
        ((EditText) form.findViewById(R.id.edt_damage_details)).setText("Front bumper broken");
        ((EditText) form.findViewById(R.id.edt_name)).setText("Ravi Kumar");
        ((RadioButton) form.findViewById(R.id.rd_male)).setChecked(true);
        ((Spinner) form.findViewById(R.id.auto_relation)).setSelection(7);
        ((RadioButton) form.findViewById(R.id.rd_no)).setChecked(true);
        // Runs the tasks queued on the main looper so work posted by the setters and selections
        // takes effect before the caller submits.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The user picks a suggestion of the field's list. */
    private static void pick(AutoCompleteTextView field, int position) {
        // onItemClick needs an AdapterView parent, so a fresh ListView sharing the field's adapter
        // is passed as that parent.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        // setText with filter false fills the field without opening the dropdown; the listener
        // then gets the same value as position and id, as a tap would.
        field.setText(String.valueOf(field.getAdapter().getItem(position)), false);
        field.getOnItemClickListener().onItemClick(suggestions, null, position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails when no alert was shown or the latest is closed; dismissing it makes a second call
     * without a new alert fail instead of rereading the old message.
     */
    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }
}
