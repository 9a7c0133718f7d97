package com.ralmerix.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import footballdata.FootballDataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the data service stand-in, started once on a free port, with the JVM's proxy
 * pointed at it; and short ways to read what a screen shows.
 */
public final class Servicio {

    private static FootballDataServer server;

    public static synchronized void arrancar() throws Exception {
        if (server == null) {
            server = new FootballDataServer();
            server.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public static void sinConexion() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static View fila(ListView lista, int posicion) {
        return lista.getAdapter().getView(posicion, null, lista);
    }

    public static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    public static int imagen(View vista, int id) {
        ImageView imagen = (ImageView) vista.findViewById(id);
        return imagen.getDrawable() == null ? 0 : shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }
}
