/*
 * Covers the match detail, line-up and head-to-head screens, reached by the calendar's row buttons
 * or opened directly with a match id. pulsar builds the calendar for a round and clicks a button
 * in each row whose home team matches. It then takes the intent the calendar started and builds
 * the target screen from it, so the extras pass along unchanged. The assertions read the decor
 * view through Servicio's helpers: texts, the drawable resource behind each ImageView, list counts
 * and visibility. The last test cuts the network and checks that the buttons only raise the error
 * toast.
 */
package com.ralmerix.widget;

import static com.ralmerix.widget.Servicio.fila;
import static com.ralmerix.widget.Servicio.imagen;
import static com.ralmerix.widget.Servicio.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralmerix.widget.activities.AlineacionActivity;
import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.activities.Head2HeadActivity;
import com.ralmerix.widget.tos.Partido;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Match detail, line-ups and head-to-head, opened from the calendar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PartidoTest {

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
    }

    /** Presses a button of a match row of the given round and opens the screen it starts. */
    private static <T extends Activity> T pulsar(int jornada, String local, int boton, Class<T> pantalla) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioActivity.class);
        // The round number picks which round's matches the calendar lists.
        intent.putExtra("jornada", jornada);
        CalendarioActivity calendario = Robolectric.buildActivity(CalendarioActivity.class, intent).setup().get();
        ListView lista = (ListView) calendario.findViewById(R.id.partidos);
        for (int i = 0; i < lista.getCount(); i++) {
            // Rows are matched by exact equals on the home team of the Partido the adapter holds,
            // so the adapter's items must be Partido.
            if (((Partido) lista.getItemAtPosition(i)).getEquipoLocal().equals(local)) {
                fila(lista, i).findViewById(boton).performClick();
            }
        }
        // If no row matched, nothing was started and siguiente is null, so the next line throws
        // NullPointerException instead of failing an assertion.
        Intent siguiente = shadowOf(calendario).getNextStartedActivity();
        assertEquals(pantalla.getName(), siguiente.getComponent().getClassName());
        // The started intent is reused unchanged and carries the ids the calendar put in it.
        return Robolectric.buildActivity(pantalla, siguiente).setup().get();
    }

    /**
     * Opens the detail screen straight from a match id, without going through the calendar.
     */
    private static Activity detalle(int idPartido) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetallePartidoActivity.class);
        intent.putExtra("idPartido", idPartido);
        return Robolectric.buildActivity(DetallePartidoActivity.class, intent).setup().get();
    }

    @Test
    public void detalleConEscudosMarcadorYEventosACadaLado() {
        DetallePartidoActivity a = pulsar(1, "Krasnodar", R.id.eventos, DetallePartidoActivity.class);
        View pantalla = a.getWindow().getDecorView();
        // Crests are compared by resource id, read back with getCreatedFromResId.
        assertEquals(R.drawable.krasnodar, imagen(pantalla, R.id.equipoLocal));
        assertEquals(R.drawable.rostov, imagen(pantalla, R.id.equipoVisitante));
        assertEquals("3", texto(pantalla, R.id.golesLocal));
        assertEquals("1", texto(pantalla, R.id.golesVisitante));
        assertEquals("Final", texto(pantalla, R.id.estado));

        ListView eventos = (ListView) a.findViewById(R.id.eventos);
        assertEquals(8, eventos.getCount());
        // Each pair is {home icon, away icon}, and 0 means an empty ImageView, which is what
        // imagen returns. For example, row 3 is {propia, 0}: the own-goal icon on the home side,
        // with nothing on the away side.
        int[][] esperado = {
                {R.drawable.bola, 0}, {0, R.drawable.bola}, {0, R.drawable.yellow}, {R.drawable.propia, 0},
                {0, R.drawable.red}, {R.drawable.pf, 0}, {0, R.drawable.tarjetas}, {R.drawable.penalty, 0}};
        for (int i = 0; i < esperado.length; i++) {
            View evento = fila(eventos, i);
            assertEquals("evento " + i, esperado[i][0], imagen(evento, R.id.accioLocal));
            assertEquals("evento " + i, esperado[i][1], imagen(evento, R.id.accionVisitante));
        }
        assertEquals("10' Morozov", texto(fila(eventos, 0), R.id.texto));
        // Row 5, the one with the pf icon, has text containing "Penalti Fallado".
        assertTrue(texto(fila(eventos, 5), R.id.texto).contains("Penalti Fallado"));

        // A RoboMenuItem that carries only the refresh id drives the menu handler.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        Intent refresco = shadowOf(a).getNextStartedActivity();
        // Refresh restarts the screen with the same match id, 1003, which is the match the round-1
        // button opened, and finishes the current instance.
        assertEquals(1003, refresco.getIntExtra("idPartido", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void estadosDelDetalle() {
        // kick-off 21:00 in the service's zone is 23:00 in Moscow
        assertEquals("6 de diciembre 23:00", texto(detalle(2005).getWindow().getDecorView(), R.id.estado));
        // Live match 2001 shows "En juego - " followed by the minute, and 2004 is in penalties.
        assertEquals("En juego - 67", texto(detalle(2001).getWindow().getDecorView(), R.id.estado));
        assertEquals("Penaltis", texto(detalle(2004).getWindow().getDecorView(), R.id.estado));
        // an unknown match gets an empty answer: nothing is filled in
        Activity vacio = detalle(4242);
        assertEquals("", texto(vacio.getWindow().getDecorView(), R.id.golesLocal));
        // Nothing filled in also means no event rows.
        assertEquals(0, ((ListView) vacio.findViewById(R.id.eventos)).getCount());
    }

    @Test
    public void alineacionesONoDisponibles() {
        // The home team picks the row in round 1.
        AlineacionActivity a = pulsar(1, "Zenit", R.id.alineacion, AlineacionActivity.class);
        assertEquals("Zenit - Spartak Moscú", texto(a.getWindow().getDecorView(), R.id.equiposAlineacion));
        ListView local = (ListView) a.findViewById(R.id.alineacionLocal);
        ListView visitante = (ListView) a.findViewById(R.id.alineacionVisitante);
        assertEquals(View.VISIBLE, local.getVisibility());
        // Eleven players per side, with each list's first row being the first player.
        assertEquals(11, local.getCount());
        assertEquals(11, visitante.getCount());
        assertEquals("Kerzhakov", texto(fila(local, 0), R.id.jugadorAlineacion));
        assertEquals("Orlov", texto(fila(visitante, 0), R.id.jugadorAlineacion));
        // When there is data, the "not available" view is gone.
        assertEquals(View.GONE, a.findViewById(R.id.alineacionNoDisp).getVisibility());

        // This round-1 match has no line-ups, so both lists hide and the notice shows.
        AlineacionActivity sinDatos = pulsar(1, "Krasnodar", R.id.alineacion, AlineacionActivity.class);
        assertEquals(View.GONE, sinDatos.findViewById(R.id.alineacionLocal).getVisibility());
        assertEquals(View.VISIBLE, sinDatos.findViewById(R.id.alineacionNoDisp).getVisibility());
    }

    @Test
    public void head2HeadPorTemporadas() {
        Head2HeadActivity a = pulsar(1, "Zenit", R.id.h2h, Head2HeadActivity.class);
        ListView lista = (ListView) a.findViewById(R.id.partidosH2H);
        // Five rows: a season header at 0, two meetings at 1 and 2, the next season header at 3,
        // and one meeting at 4.
        assertEquals(5, lista.getCount());
        assertEquals("2025/2026", texto(fila(lista, 0), R.id.temporadaH2H));
        // The newest meeting comes right under its season header.
        View ultimo = fila(lista, 1);
        assertEquals("15/03/2026", texto(ultimo, R.id.fechaH2H));
        assertEquals("Spartak Moscú", texto(ultimo, R.id.calendarioEquipoLocalH2H));
        assertEquals("2", texto(ultimo, R.id.calendarioGolesVisH2H));
        // Row 1 shows only its events button and row 2 only its line-up button; the test expects
        // no row to show both.
        assertEquals(View.VISIBLE, ultimo.findViewById(R.id.eventos).getVisibility());
        assertEquals(View.GONE, ultimo.findViewById(R.id.alineacion).getVisibility());
        View conAlineacion = fila(lista, 2);
        assertEquals(View.GONE, conAlineacion.findViewById(R.id.eventos).getVisibility());
        assertEquals(View.VISIBLE, conAlineacion.findViewById(R.id.alineacion).getVisibility());
        assertEquals("2024/2025", texto(fila(lista, 3), R.id.temporadaH2H));

        ultimo.findViewById(R.id.eventos).performClick();
        // Clicking events starts the detail for that past meeting, id 9001.
        assertEquals(9001, shadowOf(a).getNextStartedActivity().getIntExtra("idPartido", 0));

        // The round-2 match has no meetings, so the list hides and H2HNoDisp shows.
        Head2HeadActivity ninguno = pulsar(2, "Spartak Moscú", R.id.h2h, Head2HeadActivity.class);
        assertEquals(View.GONE, ninguno.findViewById(R.id.partidosH2H).getVisibility());
        assertEquals(View.VISIBLE, ninguno.findViewById(R.id.H2HNoDisp).getVisibility());
    }

    @Test
    public void botonesSinConexionSoloAvisan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioActivity.class);
        CalendarioActivity calendario = Robolectric.buildActivity(CalendarioActivity.class, intent).setup().get();
        // The row is built before going offline, so only the clicks run without a network.
        View partido = fila((ListView) calendario.findViewById(R.id.partidos), 1);
        Servicio.sinConexion();
        for (int boton : new int[]{R.id.eventos, R.id.alineacion, R.id.h2h}) {
            // Reset on each pass so that the latest toast belongs to this button.
            ShadowToast.reset();
            partido.findViewById(boton).performClick();
            // null means no screen was started.
            assertNull(shadowOf(calendario).getNextStartedActivity());
            assertEquals(calendario.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        }
    }
}
