/*
 * Checks the standings and top-scorer lists against data from the local server. The standings test
 * reads row texts, crests, and each row's band colour through color, which returns null when the
 * band has no background. The scorers test also points the proxy at a body that does not parse and
 * expects the list to have no adapter. Each setUp restores routing to the main server, so the
 * changed proxy does not reach later tests.
 */
package com.ralmerix.widget;

import static com.ralmerix.widget.Servicio.fila;
import static com.ralmerix.widget.Servicio.imagen;
import static com.ralmerix.widget.Servicio.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.ralmerix.widget.activities.ClasificacionActivity;
import com.ralmerix.widget.activities.GoleadoresActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The standings and the top scorers. */
@RunWith(RobolectricTestRunner.class)
public class TablasTest {

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
    }

    /**
     * Assumes the background, when set, is a ColorDrawable; any other drawable type throws
     * ClassCastException.
     */
    private static Integer color(View fila) {
        ColorDrawable fondo = (ColorDrawable) fila.findViewById(R.id.colorClasificacion).getBackground();
        return fondo == null ? null : fondo.getColor();
    }

    @Test
    public void clasificacionConCabeceraYColores() {
        ClasificacionActivity a = Robolectric.buildActivity(ClasificacionActivity.class).setup().get();
        ListView lista = (ListView) a.findViewById(R.id.clasificacion);
        // header row, sixteen teams, closing row
        assertEquals(18, lista.getCount());
        View cabecera = fila(lista, 0);
        assertEquals("POS", texto(cabecera, R.id.posicion));
        assertEquals("PTS", texto(cabecera, R.id.puntosEquipo));
        // The header row hides its colour band.
        assertEquals(View.GONE, cabecera.findViewById(R.id.colorClasificacion).getVisibility());

        View primero = fila(lista, 1);
        // Row 1 is first place: 3 points from one win.
        assertEquals("1", texto(primero, R.id.posicion));
        assertEquals("3", texto(primero, R.id.puntosEquipo));
        assertEquals("1", texto(primero, R.id.partidosGanados));
        assertEquals(R.drawable.krasnodar, imagen(primero, R.id.escudoEquipo));
        assertEquals(R.drawable.zenit, imagen(fila(lista, 2), R.id.escudoEquipo));
        // Colour bands by row: row 1 green, row 4 none, row 13 yellow, and row 16, the last team,
        // red.
        assertEquals(Integer.valueOf(Color.GREEN), color(primero));
        assertNull(color(fila(lista, 4)));
        assertEquals(Integer.valueOf(Color.YELLOW), color(fila(lista, 13)));
        assertEquals(Integer.valueOf(Color.RED), color(fila(lista, 16)));
        // The closing row shows no position.
        assertEquals("", texto(fila(lista, 17), R.id.posicion));
    }

    @Test
    public void goleadoresSinGolesEnPropia() throws Exception {
        GoleadoresActivity a = Robolectric.buildActivity(GoleadoresActivity.class).setup().get();
        ListView lista = (ListView) a.findViewById(R.id.goleadores);
        // Row 0 is the header and scorers start at row 1; the loop below stops before the last
        // row.
        assertEquals(8, lista.getCount());
        assertEquals("Jugador", texto(fila(lista, 0), R.id.nombre));
        View primero = fila(lista, 1);
        assertEquals("Morozov", texto(primero, R.id.nombre));
        assertEquals("2", texto(primero, R.id.numgoles));
        assertEquals("1", texto(primero, R.id.puesto));
        assertEquals(R.drawable.krasnodar, imagen(primero, R.id.escudoEquipo));
        // the own goal of Rostov's Lebedev counts for no scorer
        for (int i = 1; i < lista.getCount() - 1; i++) {
            // Worked check: the loop runs over rows 1 to 6 of 8 and expects no row to name the
            // own-goal scorer.
            assertNotEquals("Lebedev", texto(fila(lista, i), R.id.nombre));
        }

        // a reply that does not parse shows no list, not the one shown before
        Servicio.responderSiempre("({})");
        // A new activity, so an adapter set on the earlier screen cannot carry over.
        GoleadoresActivity otra = Robolectric.buildActivity(GoleadoresActivity.class).setup().get();
        // No adapter means nothing is shown.
        assertNull(((ListView) otra.findViewById(R.id.goleadores)).getAdapter());
    }
}
