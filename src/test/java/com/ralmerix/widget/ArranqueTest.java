/*
 * Builds the splash screen with and without a working service and checks what it starts or shows.
 */
package com.ralmerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.ScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The splash opens the calendar; offline it shows the error and closes. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test. sinConexionMuestraErrorYCierra then calls Servicio.sinConexion to
        // switch to the offline case.
        Servicio.arrancar();
    }

    @Test
    public void splashAbreElCalendarioConPublicidad() throws Exception {
        ScreenActivity splash = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // Nothing has started right after setup, which shows the calendar is opened after a delay
        // rather than at once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(3500);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertNotNull(siguiente);
        assertEquals(CalendarioActivity.class.getName(), siguiente.getComponent().getClassName());
        // The first opening asks for the ad; CalendarioTest checks that a refresh passes false
        // instead.
        assertTrue(siguiente.getBooleanExtra("mostrarPubli", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sinConexionMuestraErrorYCierra() {
        // Must come before the splash is built, since the splash gives up during setup.
        Servicio.sinConexion();
        ScreenActivity splash = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
