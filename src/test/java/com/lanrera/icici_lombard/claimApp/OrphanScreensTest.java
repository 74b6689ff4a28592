/*
 * Opens activities and fragments on their own, with no login, and checks what their layouts and
 * code show at start and after simple clicks. The first test builds each activity through setup,
 * clicks controls and idles the main looper so that posted page changes take effect before the
 * assertions. It also follows a started intent into the next activity and inspects a permission
 * request. The second test attaches each fragment to a bare FragmentActivity through host() and
 * checks view counts, visibility toggles and panel swaps. Each test builds its screens in a fixed
 * order and AppTestSupport.settle() runs after every test.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void orphanActivitiesOpenWithWhatTheirCodeShows() {
        // setup() drives the activity through create, start and resume, so the spinners already
        // have their adapters.
        Activity belvaza = Robolectric.buildActivity(BelvaZa.class).setup().get();
        // Item 0 of the manufacturer spinner is the prompt text, not a real choice.
        assertEquals("Select Manufacturer", ((Spinner) belvaza.findViewById(R.id.spinner_Manufacture)).getSelectedItem().toString());
        assertEquals(4, ((Spinner) belvaza.findViewById(R.id.spinner_Service_Capability)).getCount());
        // Position 1 is checked because position 0 holds a prompt in these spinners, so the first
        // real state and city sit at index 1.
        assertEquals("Gujarat", ((Spinner) belvaza.findViewById(R.id.spinner_State)).getItemAtPosition(1).toString());
        assertEquals("Ahmedabad", ((Spinner) belvaza.findViewById(R.id.spinner_City)).getItemAtPosition(1).toString());

        Activity investigation = Robolectric.buildActivity(ClaimInvestigation.class).setup().get();
        CustomViewPager pages = (CustomViewPager) investigation.findViewById(R.id.pager);
        assertEquals(0, pages.getCurrentItem());
        // On page 0 of the investigation pager the add-image control is visible.
        assertTrue(AppTestSupport.shown(investigation.findViewById(R.id.add_image)));
        investigation.findViewById(R.id.cases_title).performClick();
        // The page switch is posted to the main looper, so it must be idled before getCurrentItem
        // reports page 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getCurrentItem());
        // On page 1 the footer is hidden and the claim data list is shown instead.
        assertEquals(View.GONE, investigation.findViewById(R.id.footer_layout).getVisibility());
        assertTrue(AppTestSupport.shown(investigation.findViewById(R.id.claimdata)));

        Activity loss = Robolectric.buildActivity(LossDetails.class).setup().get();
        CustomViewPager views = (CustomViewPager) loss.findViewById(R.id.pager);
        assertEquals(0, views.getCurrentItem());
        // The rear-view control jumps straight from page 0 to page 3; idling the looper again lets
        // the posted change land.
        loss.findViewById(R.id.rear_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, views.getCurrentItem());
        loss.findViewById(R.id.damage_comp).performClick();
        // The intent the activity started is reused to build DamageComponents, so any extras it
        // carries reach that screen.
        Intent damage = AppTestSupport.nextStarted(loss);
        assertEquals(DamageComponents.class.getName(), damage.getComponent().getClassName());
        DamageComponents components = Robolectric.buildActivity(DamageComponents.class, damage).setup().get();
        assertEquals("Damage Components", components.getSupportActionBar().getTitle());

        // the upload-done notification opens the old login, which asks for its permissions
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), ILLoginComponentActivity.class);
        Activity oldLogin = Robolectric.buildActivity(ILLoginComponentActivity.class, fromNotification).setup().get();
        assertNotNull(oldLogin.findViewById(R.id.usr_name_txt));
        // The screen asks for permissions during setup; the last request must carry code 102 and
        // include READ_PHONE_STATE.
        ShadowActivity.PermissionsRequest asked = shadowOf(oldLogin).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void orphanFragmentsShowWhatTheirCodeShows() {
        DocumentSurveyDetail survey = new DocumentSurveyDetail();
        FragmentActivity host = host(survey);
        AccordionViewDynamic accordion = (AccordionViewDynamic) survey.getView().findViewById(R.id.accordion_view1);
        // The accordion is built with 16 children; child 0 is the first header and child 1 is its
        // body.
        assertEquals(16, accordion.getChildCount());
        TextView firstHeader = (TextView) accordion.getChildAt(0);
        assertEquals(host.getString(R.string.customer_insured_details), firstHeader.getText().toString());
        // The body starts collapsed, and a click on its header makes it visible.
        assertEquals(View.GONE, accordion.getChildAt(1).getVisibility());
        firstHeader.performClick();
        assertEquals(View.VISIBLE, accordion.getChildAt(1).getVisibility());
        // The endorsement spinner holds exactly three items.
        assertEquals(3, ((Spinner) survey.getView().findViewById(R.id.EndorsementPolicyDocSurvey)).getCount());
        LinearLayout garagePanel = (LinearLayout) survey.getView().findViewById(R.id.add_garage_layout);
        assertNotNull(garagePanel.findViewById(R.id.modify_garage));
        // Clicking modify puts a confirm control into the same panel, and clicking confirm brings
        // the modify control back, so each lookup runs again after each click.
        garagePanel.findViewById(R.id.modify_garage).performClick();
        assertNotNull(garagePanel.findViewById(R.id.confirm_garage_search));
        garagePanel.findViewById(R.id.confirm_garage_search).performClick();
        assertNotNull(garagePanel.findViewById(R.id.modify_garage));

        Outbox outbox = new Outbox();
        host(outbox);
        ViewGroup rows = (ViewGroup) outbox.getView().findViewById(R.id.claimdata);
        // The outbox fragment lays out ten rows, and the fourth, at index 3, carries that claim
        // number.
        assertEquals(10, rows.getChildCount());
        assertEquals("MOT012343", ((TextView) rows.getChildAt(3).findViewById(R.id.claim_no)).getText().toString());

        Investigation investigation = new Investigation();
        host(investigation);
        ViewGroup photos = (ViewGroup) investigation.getView().findViewById(R.id.capture_image_layout);
        // The count is taken before the clicks because the layout may already hold children; each
        // click on add-image must add exactly one.
        int before = photos.getChildCount();
        investigation.getView().findViewById(R.id.add_image).performClick();
        investigation.getView().findViewById(R.id.add_image).performClick();
        assertEquals(before + 2, photos.getChildCount());

        feed news = new feed();
        FragmentActivity feedHost = host(news);
        assertNotNull(news.getView());
        // Attaching the feed fragment makes its host request portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, feedHost.getRequestedOrientation());
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so getView() is non-null as soon as host()
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
