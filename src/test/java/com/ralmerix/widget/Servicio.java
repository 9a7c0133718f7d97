/*
 * Shared helpers for the Robolectric tests. arrancar starts one FootballDataServer per JVM and
 * routes plain HTTP to it through the http.proxyHost and http.proxyPort system properties.
 * responderSiempre moves the proxy to a second server with a fixed body, and sinConexion removes
 * the active network. The rest read rows, texts and drawables from views. The proxy settings are
 * global, so each test's setUp calls arrancar, which sends traffic back to the data server after a
 * test that used responderSiempre.
 */
package com.ralmerix.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import footballdata.FootballDataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the data service stand-in, started once on a free port, with the JVM's proxy
 * pointed at it; and short ways to read what a screen shows.
 */
public final class Servicio {

    /**
     * Created once and kept for the whole JVM run; the synchronized methods guard its lazy start.
     */
    private static FootballDataServer server;
    private static HttpServer fijo;
    /**
     * volatile because the handler reads it on the HTTP server's threads while tests change it.
     */
    private static volatile String cuerpoFijo;

    public static synchronized void arrancar() throws Exception {
        if (server == null) {
            server = new FootballDataServer();
            // Port 0 lets the system pick a free port, which is read back with getPort.
            server.start(0);
        }
        // Set on every call, not only the first, so an earlier responderSiempre redirect is
        // undone.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Points the proxy at a server that answers every request with this body, until the next
     * arrancar().
     */
    public static synchronized void responderSiempre(String cuerpo) throws Exception {
        // The body is swapped before the server is checked, so later calls only change what is
        // sent.
        cuerpoFijo = cuerpo;
        if (fijo == null) {
            fijo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            fijo.createContext("/", intercambio -> {
                // The length in bytes is sent as the content length before the body is written.
                byte[] bytes = cuerpoFijo.getBytes(StandardCharsets.US_ASCII);
                intercambio.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = intercambio.getResponseBody()) {
                    out.write(bytes);
                }
            });
            fijo.start();
        }
        // Only the port changes; this relies on arrancar having already set the host to 127.0.0.1.
        System.setProperty("http.proxyPort", String.valueOf(fijo.getAddress().getPort()));
    }

    public static void sinConexion() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, Robolectric reports no connection to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static View fila(ListView lista, int posicion) {
        // Passing null as the recycled view makes the adapter build a fresh row on each call, so
        // the row reflects current data.
        return lista.getAdapter().getView(posicion, null, lista);
    }

    public static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    public static int imagen(View vista, int id) {
        ImageView imagen = (ImageView) vista.findViewById(id);
        // Returns 0 when the ImageView holds no drawable, and otherwise the resource id the
        // drawable was created from.
        return imagen.getDrawable() == null ? 0 : shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }
}
