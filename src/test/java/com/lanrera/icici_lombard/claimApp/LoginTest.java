package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyralia.surveyapp.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void onlineLoginOpensTheDashboard() {
        AppTestSupport.server();
        Intent next = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
    }
}
