/*
 * Checks the notification switches on the match screen and how pushed data messages become system
 * notifications. The switch test clicks toggles in a WidgetActivity list and reads back both the
 * stored boolean and the Firebase topic set. The other tests build a data map, pass it to
 * RalmerixFirebaseMessagingService, and inspect the notifications Robolectric records and the
 * intent each one opens. The preferences the switches write are opened directly, so a test can
 * switch a team on before a message arrives.
 */
package com.ralmerix.widget;

import static com.ralmerix.widget.Servicio.fila;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.activities.WidgetActivity;
import com.ralmerix.widget.service.RalmerixFirebaseMessagingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification switches and the push alerts they let through. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
    }

    @Test
    public void interruptoresGuardanYSuscribenAlTema() {
        // The match screen opens with a match id and both team names as extras; its list of
        // notification switches is what the test drives.
        Intent intent = new Intent(app, WidgetActivity.class);
        intent.putExtra("idPartido", 2002);
        intent.putExtra("equipoLocal", "Lokomotiv Moscú");
        intent.putExtra("equipoVisitante", "Zenit");
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class, intent).setup().get();
        ListView avisos = (ListView) a.findViewById(R.id.notificaciones);

        // Row 16 is the last team switch, and row 0 is the end-of-round switch.
        ToggleButton zenit = (ToggleButton) fila(avisos, 16).findViewById(R.id.togglebutton);
        assertFalse(zenit.isChecked());
        // One click switches it on: the key is stored as true and a topic of the same name is
        // subscribed.
        zenit.performClick();
        assertTrue(prefs.getBoolean("zenit", false));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("zenit"));
        // fila builds a new row from the adapter, so this checks that the stored value drives the
        // toggle, not the state of the old view.
        assertTrue(((ToggleButton) fila(avisos, 16).findViewById(R.id.togglebutton)).isChecked());

        ToggleButton finJornada = (ToggleButton) fila(avisos, 0).findViewById(R.id.togglebutton);
        finJornada.performClick();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("finJornada"));

        // A second click on the same view switches it off. Reading with a default of true shows
        // that false was written, not that the key is missing.
        zenit.performClick();
        assertFalse(prefs.getBoolean("zenit", true));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("zenit"));
    }

    /**
     * Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
     * claves[i + 1].
     */
    private List<Notification> recibir(String... claves) {
        Map<String, String> datos = new HashMap<String, String>();
        for (int i = 0; i < claves.length; i += 2) {
            datos.put(claves[i], claves[i + 1]);
        }
        // setupService creates the service and runs its onCreate before the message is delivered.
        Robolectric.setupService(RalmerixFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(datos));
        // The list holds every notification posted so far in this test, not just this message's,
        // so counts are running totals.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent abre(Notification n) {
        // the back stack first, the screen that opens last
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        // The last intent in the list is the screen the notification opens.
        return intents[intents.length - 1];
    }

    @Test
    public void golDeUnEquipoActivadoAbreElDetalle() {
        // Switches on the team that plays at home in the message below.
        prefs.edit().putBoolean("spartak", true).commit();
        // Keys: h and a name the teams, r is the score, g is the text line, b is the league and p
        // is the match id. The title is built as home, " - ", away, a space, then the score, here
        // 1-1.
        List<Notification> avisos = recibir("action", "gol", "l", "115", "v", "104", "r", "1-1",
                "h", "Spartak Moscú", "a", "CSKA Moscú", "g", "58' Fedorov", "b", "295", "p", "2001");
        assertEquals(1, avisos.size());
        Notification n = avisos.get(0);
        assertEquals("Spartak Moscú - CSKA Moscú 1-1", shadowOf(n).getContentTitle());
        assertEquals("58' Fedorov", shadowOf(n).getContentText());
        Intent detalle = abre(n);
        assertEquals(DetallePartidoActivity.class.getName(), detalle.getComponent().getClassName());
        // The match id from p reaches the detail screen as an int.
        assertEquals(2001, detalle.getIntExtra("idPartido", 0));
    }

    @Test
    public void soloLosEquiposActivadosYLasAccionesConocidas() {
        prefs.edit().putBoolean("spartak", true).commit();
        // Neither team is switched on, so nothing is posted.
        assertEquals(0, recibir("action", "gol", "r", "0-1", "h", "Lokomotiv Moscú", "a", "Zenit", "b", "295", "p", "2002").size());
        // The team is on, but the action "otra" is not one the service turns into a notification.
        assertEquals(0, recibir("action", "otra", "h", "Spartak Moscú", "a", "CSKA Moscú", "b", "295", "p", "2001").size());
        List<Notification> descanso = recibir("action", "infoMatch", "t", "HT", "r", "1-1",
                "h", "CSKA Moscú", "a", "Spartak Moscú", "b", "295", "p", "2001");
        // Because the totals run across calls, a count of one shows that the first two messages
        // posted nothing. The enabled team here plays away, and state "HT" is shown as "Descanso".
        assertEquals(1, descanso.size());
        assertEquals("Descanso", shadowOf(descanso.get(0)).getContentText());
    }

    @Test
    public void finDeJornadaAbreElCalendarioSalvoSiSeApago() {
        // No "finJornada" key is stored yet, and the alert is still posted.
        List<Notification> avisos = recibir("action", "finJornada", "b", "295");
        assertEquals(1, avisos.size());
        assertEquals("Fin de jornada", shadowOf(avisos.get(0)).getContentTitle());
        assertEquals(CalendarioActivity.class.getName(), abre(avisos.get(0)).getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelAll the count starts from zero. Once the switch is stored as off, the same
        // message posts nothing.
        prefs.edit().putBoolean("finJornada", false).commit();
        assertEquals(0, recibir("action", "finJornada", "b", "295").size());
    }
}
