/*
 * Checks that the navigation drawer and the match-row buttons share one move counter, kept under
 * "ADMOB_VISUALIZACION" in the app's notification preferences, and that every third move shows an
 * interstitial before the chosen screen still opens. Each test sets the counter and clears the
 * log, opens a screen through Robolectric and fires moves. It then reads the started intents, the
 * counter, and the log entries tagged "InterstitialAd", which it counts as shown ads.
 * Servicio.arrancar runs before each test so that screens fetching data reach the local server.
 */
package com.ralmerix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ralmerix.widget.activities.AlineacionActivity;
import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.ClasificacionActivity;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.activities.GoleadoresActivity;
import com.ralmerix.widget.activities.Head2HeadActivity;
import com.ralmerix.widget.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The drawer of every screen, with an interstitial every third navigation. */
@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

    /**
     * The preferences file that holds the move counter, so the tests can set it before a move and
     * read it back after.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T abrir(Class<T> pantalla) {
        // Every screen gets match id 1001, so the screens that read a match id have one to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
        intent.putExtra("idPartido", 1001);
        // setup() takes the activity through create, start and resume, so its drawer and lists
        // exist before the test touches them.
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Picks a drawer entry and returns the screen it started. */
    private static String navegar(Activity a, int entrada) {
        // The listener is called on the activity itself, so every host screen must implement
        // OnNavigationItemSelectedListener, or the cast throws ClassCastException.
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(nav.getMenu().findItem(entrada));
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only the screen its own selection started; if nothing started, the next line throws
        // NullPointerException.
        Intent siguiente = shadowOf(a).getNextStartedActivity();
        // Every drawer target must carry the league id "295" as a string extra.
        assertEquals("295", siguiente.getStringExtra("idliga"));
        return siguiente.getComponent().getClassName();
    }

    @Test
    public void cadaCajonAbreLasTresPantallasConAnuncioCadaTres() {
        // The six screens that host the drawer, each checked from a counter reset to 0.
        Class<?>[] pantallas = {CalendarioActivity.class, ClasificacionActivity.class, GoleadoresActivity.class,
                DetallePartidoActivity.class, AlineacionActivity.class, Head2HeadActivity.class};
        for (Class<?> pantalla : pantallas) {
            // commit() writes synchronously, so the value is in place before the screen opens.
            prefs.edit().putInt("ADMOB_VISUALIZACION", 0).commit();
            // A new ad is prepared for each screen so the third move has one to show.
            new AdManager(RuntimeEnvironment.getApplication()).createAd();
            // Clearing here makes the ad counts below cover only this screen's moves.
            ShadowLog.clear();
            Activity a = abrir((Class<? extends Activity>) pantalla);
            assertEquals(ClasificacionActivity.class.getName(), navegar(a, R.id.nav_clasificacion));
            assertEquals(GoleadoresActivity.class.getName(), navegar(a, R.id.nav_goleadores));
            // After two moves, with the counter stepping from 0 to 2, no ad has been logged.
            assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
            // the third navigation shows the ad; closing it goes on to the chosen screen
            assertEquals(CalendarioActivity.class.getName(), navegar(a, R.id.nav_calendario));
            // The third move logs exactly one ad and resets the counter to 0. The screen's class
            // name is the failure message, so a failure names the host that broke.
            assertEquals(pantalla.getName(), 1, ShadowLog.getLogsForTag("InterstitialAd").size());
            assertEquals(0, prefs.getInt("ADMOB_VISUALIZACION", -1));
        }
    }

    @Test
    public void losBotonesDeLosPartidosCuentanConLaMismaCuenta() {
        CalendarioActivity a = abrir(CalendarioActivity.class);
        // The ad is created first; the counter is then set to 1, so the next click is the second
        // move.
        new AdManager().createAd();
        prefs.edit().putInt("ADMOB_VISUALIZACION", 1).commit();
        ShadowLog.clear();
        // Row 1 of the calendar's match list, built fresh from the adapter.
        View partido = Servicio.fila((ListView) a.findViewById(R.id.partidos), 1);
        partido.findViewById(R.id.h2h).performClick();
        // Worked count: 1 + 1 = 2, so the head-to-head button counts like a drawer move and shows
        // no ad yet.
        assertEquals(2, prefs.getInt("ADMOB_VISUALIZACION", -1));
        assertEquals(Head2HeadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The line-up click is the third move: one ad, the counter back to 0, and the line-up
        // screen still starts after it.
        partido.findViewById(R.id.alineacion).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, prefs.getInt("ADMOB_VISUALIZACION", -1));
        assertEquals(AlineacionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sinAnuncioCargadoElContadorEsperaALaSiguiente() {
        CalendarioActivity a = abrir(CalendarioActivity.class);
        // The shared ad is loaded, given a listener that overrides nothing, and shown once, all
        // before the log is cleared, so that first show is not counted.
        InterstitialAd anuncio = new AdManager().getAd();
        anuncio.loadAd(null);
        anuncio.setAdListener(new AdListener() {
        });
        anuncio.show();
        ShadowLog.clear();
        // At 2, the next move would be the third.
        prefs.edit().putInt("ADMOB_VISUALIZACION", 2).commit();
        assertEquals(ClasificacionActivity.class.getName(), navegar(a, R.id.nav_clasificacion));
        // The test expects that move to show no ad, the counter to stay at 2, and the ad to be
        // loaded again afterwards.
        assertEquals(2, prefs.getInt("ADMOB_VISUALIZACION", -1));
        assertTrue(anuncio.isLoaded());
        assertEquals(GoleadoresActivity.class.getName(), navegar(a, R.id.nav_goleadores));
        // The following move then shows it once, and the counter returns to 0.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, prefs.getInt("ADMOB_VISUALIZACION", -1));
    }
}
