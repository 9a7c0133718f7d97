/*
 * Runs the app from its launcher entry under Robolectric, follows the splash to the calendar
 * screen and prints that screen as text: each day header, then each match with its teams, score
 * and either its status or a summary marker. It then draws the whole window into a bitmap and
 * writes it as a PNG under target. The only assertion is that the splash starts a screen; the
 * printed output is for reading by eye.
 */
package com.ralmerix.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.ScreenActivity;
import com.ralmerix.widget.tos.Partido;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, with Robolectric standing in for the device and the data
 * service stand-in behind the proxy settings; prints the calendar screen and saves a screenshot.
 * Not part of the test run: mvn -q test -Dtest=ArrancarApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class ArrancarApp {

    @Test
    public void arrancar() throws Exception {
        Servicio.arrancar();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ScreenActivity splash = Robolectric.buildActivity(ScreenActivity.class, launcher).setup().get();
        // The splash opens the next screen only after a delay, as ArranqueTest checks, so the test
        // waits 3.5 s of real time.
        Thread.sleep(3500);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no screen", siguiente);
        // Built from the splash's own intent so that its extras reach the calendar.
        CalendarioActivity calendario = Robolectric.buildActivity(CalendarioActivity.class, siguiente).setup().get();
        // Runs the work posted to the main looper so the list and the round spinner are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder salida = new StringBuilder();
        salida.append("== ").append(((Spinner) calendario.findViewById(R.id.jornadas)).getSelectedItem()).append(" ==\n");
        ListView partidos = (ListView) calendario.findViewById(R.id.partidos);
        for (int i = 0; i < partidos.getCount(); i++) {
            Partido p = (Partido) partidos.getItemAtPosition(i);
            View fila = Servicio.fila(partidos, i);
            if (p.getId() == 0) {
                salida.append(Servicio.texto(fila, R.id.fechaP)).append('\n');
            } else {
                // A hidden status means the row shows its summary button instead, so a marker is
                // printed in its place.
                View estado = fila.findViewById(R.id.calendarioEstado);
                salida.append(String.format("  %-18s %5s - %-5s %-18s %s%n", p.getEquipoLocal(),
                        Servicio.texto(fila, R.id.calendarioGolesLoc), Servicio.texto(fila, R.id.calendarioGolesVis),
                        p.getEquipoVisitante(), estado.getVisibility() == View.VISIBLE
                                ? Servicio.texto(fila, R.id.calendarioEstado) : "[resumen]"));
            }
        }
        View pantalla = calendario.getWindow().getDecorView();
        // The configured screen is 400 by 720 dp at xhdpi's 2 px per dp, about 800 by 1440 px.
        // NATIVE graphics mode is what lets draw fill this bitmap with real pixels.
        Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(captura));
        File png = new File("target/calendario.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        salida.append("Screenshot: ").append(png).append('\n');
        System.out.print(salida);
    }
}
