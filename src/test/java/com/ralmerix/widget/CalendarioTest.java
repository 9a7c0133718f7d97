/*
 * Opens CalendarioActivity under Robolectric, with or without a round, and checks the rows,
 * arrows, spinner, refresh menu, offline behaviour, interstitial and summary link against the data
 * Servicio provides. Rows are inspected through helpers that find a match row by its home team and
 * read a view's text. Navigation is checked through the next started intent, since each change of
 * round opens a fresh calendar and finishes the current one.
 */
package com.ralmerix.widget;

import static com.ralmerix.widget.Servicio.fila;
import static com.ralmerix.widget.Servicio.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.tos.Partido;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A round's matches, changing round, and the summary video. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
    }

    private CalendarioActivity abrir(int jornada) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioActivity.class);
        // Round 0 sends no extra at all, so the screen falls back to its current round, which the
        // data makes round 2.
        if (jornada != 0) {
            intent.putExtra("jornada", jornada);
        }
        return Robolectric.buildActivity(CalendarioActivity.class, intent).setup().get();
    }

    private static ListView partidos(CalendarioActivity a) {
        return (ListView) a.findViewById(R.id.partidos);
    }

    /** The row of a match, found by its home team. */
    private static View partido(CalendarioActivity a, String local) {
        ListView lista = partidos(a);
        for (int i = 0; i < lista.getCount(); i++) {
            Partido p = (Partido) lista.getItemAtPosition(i);
            // Skips header rows, whose id is 0 and whose team is empty.
            if (p.getId() != 0 && p.getEquipoLocal().equals(local)) {
                return fila(lista, i);
            }
        }
        // Fails with the missing team's name as the message.
        throw new AssertionError(local);
    }

    @Test
    public void jornadaActualConCabecerasEstadosYBotones() {
        CalendarioActivity a = abrir(0);
        ListView lista = partidos(a);
        assertEquals(View.VISIBLE, lista.getVisibility());
        // round 2 is the current one: 8 matches on three days, each day under its header
        assertEquals(11, lista.getCount());
        // Row 0 is a day header, read from its fechaP view.
        assertEquals("sábado 05/12/2026", texto(fila(lista, 0), R.id.fechaP));
        assertEquals("Jornada 2", ((Spinner) a.findViewById(R.id.jornadas)).getSelectedItem());

        View finalConResumen = partido(a, "Rostov");
        // A finished match with a summary hides its status and shows the summary button.
        assertEquals(View.GONE, finalConResumen.findViewById(R.id.calendarioEstado).getVisibility());
        assertEquals(View.VISIBLE, finalConResumen.findViewById(R.id.calendarioResumen).getVisibility());
        View penaltis = partido(a, "Rubin Kazán");
        assertEquals("Penaltis", texto(penaltis, R.id.calendarioEstado));
        // A shoot-out shows the goals with the penalty goals in brackets: one goal and three
        // penalties reads "1(3)".
        assertEquals("1(3)", texto(penaltis, R.id.calendarioGolesLoc));
        assertEquals("1(2)", texto(penaltis, R.id.calendarioGolesVis));
        assertEquals("67", texto(partido(a, "Spartak Moscú"), R.id.calendarioEstado));
        assertEquals("Descanso", texto(partido(a, "Lokomotiv Moscú"), R.id.calendarioEstado));
        // kick-off 21:00 in the service's zone is 23:00 in Moscow
        View programado = partido(a, "Orenburg");
        assertEquals("23:00", texto(programado, R.id.calendarioEstado));
        // An unplayed match still shows 0, the default score.
        assertEquals("0", texto(programado, R.id.calendarioGolesLoc));

        programado.findViewById(R.id.eventos).performClick();
        Intent detalle = shadowOf(a).getNextStartedActivity();
        assertEquals(DetallePartidoActivity.class.getName(), detalle.getComponent().getClassName());
        // The match id reaches the detail screen as the idPartido extra.
        assertEquals(2005, detalle.getIntExtra("idPartido", 0));
    }

    @Test
    public void finalesSuspendidosYPenaltisDeUnaJornadaPasada() {
        CalendarioActivity a = abrir(1);
        View tr = partido(a, "CSKA Moscú");
        assertEquals("Final", texto(tr, R.id.calendarioEstado));
        assertEquals("1(4)", texto(tr, R.id.calendarioGolesLoc));
        assertEquals("1(3)", texto(tr, R.id.calendarioGolesVis));
        assertEquals("Suspendido", texto(partido(a, "Fakel"), R.id.calendarioEstado));
        assertEquals(View.VISIBLE, partido(a, "Fakel").findViewById(R.id.calendarioEstado).getVisibility());
    }

    @Test
    public void jornadaSinPartidosNoDisponible() {
        CalendarioActivity a = abrir(4);
        assertEquals(View.GONE, partidos(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.calendarioNoDisp).getVisibility());
    }

    @Test
    public void flechasSpinnerYRefrescoCambianLaJornada() {
        CalendarioActivity a = abrir(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.jornadaleft).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.jornadaright).getVisibility());
        a.findViewById(R.id.jornadaright).performClick();
        Intent siguiente = shadowOf(a).getNextStartedActivity();
        assertEquals(3, siguiente.getIntExtra("jornada", 0));
        // Changing round starts a new calendar and finishes this one instead of reloading in
        // place.
        assertTrue(a.isFinishing());

        CalendarioActivity ultima = Robolectric.buildActivity(CalendarioActivity.class, siguiente).setup().get();
        // Round 3 is the last one, so its right arrow is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, ultima.findViewById(R.id.jornadaright).getVisibility());
        assertEquals(View.VISIBLE, ultima.findViewById(R.id.jornadaleft).getVisibility());
        ((Spinner) ultima.findViewById(R.id.jornadas)).setSelection(0);
        // The spinner's selection listener runs from the main looper, so the looper must be idled
        // before the started intent can be read. Position 0 is round 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(ultima).getNextStartedActivity().getIntExtra("jornada", 0));

        CalendarioActivity primera = abrir(1);
        assertEquals(View.INVISIBLE, primera.findViewById(R.id.jornadaleft).getVisibility());
        primera.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        Intent refresco = shadowOf(primera).getNextStartedActivity();
        assertEquals(1, refresco.getIntExtra("jornada", 0));
        // A refresh reopens the same round without asking for the ad again.
        assertFalse(refresco.getBooleanExtra("mostrarPubli", true));
    }

    @Test
    public void sinConexionLasFlechasSoloAvisan() {
        CalendarioActivity a = abrir(2);
        // Goes offline after the screen has loaded, so only the arrow click meets the failure and
        // nothing is started.
        Servicio.sinConexion();
        a.findViewById(R.id.jornadaleft).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mostrarPubliEnseñaElAnuncioCargado() {
        // Loads the ad through the shared static interstitial first, so the screen finds one ready
        // when mostrarPubli is set.
        new AdManager(RuntimeEnvironment.getApplication()).createAd();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioActivity.class);
        intent.putExtra("mostrarPubli", true);
        Robolectric.buildActivity(CalendarioActivity.class, intent).setup();
        // Exactly one line logged under the InterstitialAd tag is expected while the screen
        // starts.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        // closed, and the next one loaded by the screen's listener
        assertTrue(new AdManager().getAd().isLoaded());
    }

    @Test
    public void resumenAbreElVideo() {
        CalendarioActivity a = abrir(1);
        // Zenit's round-1 match has a summary, and tapping its button starts a plain ACTION_VIEW
        // intent for the video address.
        partido(a, "Zenit").findViewById(R.id.calendarioResumen).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://video.example/resumen/1001"), video.getData());
    }
}
