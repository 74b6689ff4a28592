/*
 * Checks under Robolectric that the application instance the class keeps is the one running, and
 * that startup replaced the platform typefaces: DEFAULT and MONOSPACE point to the condensed font
 * file, SERIF and SANS_SERIF to the light one.
 */
package com.cyralia.surveyapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClaimApplicationTest {

    @Test
    public void startsFromTheManifestAndSetsItsFonts() {
        assertSame(ClaimApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals("fonts/Roboto-Condensed.ttf", shadowOf(Typeface.DEFAULT).getFontDescription().getFamilyName());
        assertEquals("fonts/Roboto-Condensed.ttf", shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());
        assertEquals("fonts/Roboto-Light.ttf", shadowOf(Typeface.SERIF).getFontDescription().getFamilyName());
        assertEquals("fonts/Roboto-Light.ttf", shadowOf(Typeface.SANS_SERIF).getFontDescription().getFamilyName());
    }
}
