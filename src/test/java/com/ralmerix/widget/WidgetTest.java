/*
 * Tests the home-screen widget: the configure screen that binds a team to a widget id, the
 * provider's updates online and offline, its refresh and deletion, and the match screen the widget
 * opens. Robolectric's ShadowAppWidgetManager creates the widget ids and returns the inflated view
 * of the last update, so a test can read texts and crests from it or click its buttons. State
 * lives in "MisPreferencias2" under keys built from the widget id: the bare id holds the team
 * name, and suffixes such as "indOk", "local", "golesLocal" and "fecha" hold the configuration
 * flag and the saved match. Tests either configure through the activity or write the team key
 * directly and call the provider.
 */
package com.ralmerix.widget;

import static com.ralmerix.widget.Servicio.fila;
import static com.ralmerix.widget.Servicio.imagen;
import static com.ralmerix.widget.Servicio.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.ralmerix.widget.activities.WidgetActivity;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.widget.RalmerixWidget;
import com.ralmerix.widget.widget.RalmerixWidgetConfigureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Configuring the widget, updating it, and its match screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Servicio.arrancar();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        // Each update rebuilds the view from scratch, so getViewFor shows only what the latest
        // RemoteViews set, with nothing left from an earlier update.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Mode 0 is MODE_PRIVATE.
        prefs = app.getSharedPreferences("MisPreferencias2", 0);
    }

    /** The refresh button's broadcast names the provider: Android hands a widget no implicit one. */
    private void refrescoVaAlProveedor(View vista) {
        // Only the last broadcast is checked, which is the one this click sent.
        vista.findViewById(R.id.actualizar).performClick();
        List<Intent> enviados = shadowOf(app).getBroadcastIntents();
        assertEquals(new ComponentName(app, RalmerixWidget.class), enviados.get(enviados.size() - 1).getComponent());
    }

    private RalmerixWidgetConfigureActivity configurar(int widget) {
        Intent intent = new Intent(app, RalmerixWidgetConfigureActivity.class);
        // The widget id extra tells the configure screen which widget it sets up.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        return Robolectric.buildActivity(RalmerixWidgetConfigureActivity.class, intent).setup().get();
    }

    @Test
    public void elegirEquipoMuestraSuPartidoYAbreLaPantalla() {
        // A new widget id for the provider, drawn with the activity_main layout.
        int widget = widgets.createWidget(RalmerixWidget.class, R.layout.activity_main);
        RalmerixWidgetConfigureActivity a = configurar(widget);
        // The read default is true, so false means the flag was stored as false when the screen
        // opened.
        assertFalse(prefs.getBoolean(widget + "indOk", true));
        ListView equipos = a.getListView();
        assertEquals("Zenit", texto(fila(equipos, 16), R.id.label));
        assertEquals(R.drawable.zenit, imagen(fila(equipos, 16), R.id.logo));
        // Clicks position 16 with id 16; no row view is passed.
        equipos.performItemClick(null, 16, 16);

        // The chosen name is stored under the bare widget id, and the flag turns true.
        assertEquals("Zenit", prefs.getString(String.valueOf(widget), ""));
        assertTrue(prefs.getBoolean(widget + "indOk", false));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        View vista = widgets.getViewFor(widget);
        // The widget is drawn at once with that team's match, which shows "Descanso" and the home
        // team's crest.
        assertEquals("Descanso", texto(vista, R.id.hora));
        assertEquals(R.drawable.lokomotiv, imagen(vista, R.id.equipoLocal));
        // The match screen opens with match id 2002 and the team names, and the configure screen
        // finishes.
        Intent pantalla = shadowOf(a).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), pantalla.getComponent().getClassName());
        assertEquals(2002, pantalla.getIntExtra("idPartido", 0));
        assertEquals("Lokomotiv Moscú", pantalla.getStringExtra("equipoLocal"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void ligaTweetsAbreLaDescargaYSinConexionAvisa() {
        int widget = widgets.createWidget(RalmerixWidget.class, R.layout.activity_main);
        RalmerixWidgetConfigureActivity a = configurar(widget);
        // Row 17 comes after the teams and opens the download link instead of binding a team.
        a.getListView().performItemClick(null, 17, 17);
        Intent descarga = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, descarga.getAction());
        assertEquals(Uri.parse(a.getString(R.string.link_descarga)), descarga.getData());
        // No team was bound, so the result is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        Servicio.sinConexion();
        // Offline, the configure screen finishes as soon as it is set up and shows the error
        // toast.
        RalmerixWidgetConfigureActivity offline = configurar(widget);
        assertTrue(offline.isFinishing());
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actualizarRedibujarSinConexionRefrescarYBorrar() {
        int widget = widgets.createWidget(RalmerixWidget.class, R.layout.activity_main);
        // Writing the team key directly skips the configure screen.
        prefs.edit().putString(String.valueOf(widget), "Spartak Moscú").commit();
        RalmerixWidget proveedor = (RalmerixWidget) widgets.getAppWidgetProviderFor(widget);
        // onUpdate is called directly with the manager the shadow backs.
        proveedor.onUpdate(app, manager, new int[]{widget});

        View vista = widgets.getViewFor(widget);
        assertEquals("1", texto(vista, R.id.golesLocal));
        assertEquals("1", texto(vista, R.id.golesVisitante));
        assertEquals("6 de diciembre", texto(vista, R.id.dia));
        // The live state is "En juego - " followed by the minute.
        assertEquals("En juego - 67", texto(vista, R.id.hora));
        assertEquals(R.drawable.spartak, imagen(vista, R.id.equipoLocal));
        assertEquals(R.drawable.cska, imagen(vista, R.id.equipoVisitante));
        // Tapping the standings area opens the match screen for match 2001, and tapping the
        // background reopens the configure screen.
        vista.findViewById(R.id.clasificacion).performClick();
        Intent pantalla = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), pantalla.getComponent().getClassName());
        assertEquals(2001, pantalla.getIntExtra("idPartido", 0));
        vista.findViewById(R.id.background).performClick();
        assertEquals(RalmerixWidgetConfigureActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // offline the widget is drawn again from what was saved, the state shown bare
        Servicio.sinConexion();
        // Offline, the provider redraws from the saved keys: same goals, day and crests, but 67 in
        // place of "En juego - 67".
        proveedor.onUpdate(app, manager, new int[]{widget});
        View guardada = widgets.getViewFor(widget);
        assertEquals("1", texto(guardada, R.id.golesLocal));
        assertEquals("6 de diciembre", texto(guardada, R.id.dia));
        assertEquals("67", texto(guardada, R.id.hora));
        assertEquals(R.drawable.spartak, imagen(guardada, R.id.equipoLocal));
        assertEquals(R.drawable.cska, imagen(guardada, R.id.equipoVisitante));
        // The refresh button still targets the provider on the redrawn view.
        refrescoVaAlProveedor(guardada);

        // Deleting the widget removes its team key and its saved match keys.
        proveedor.onDeleted(app, new int[]{widget});
        assertFalse(prefs.contains(String.valueOf(widget)));
        assertFalse(prefs.contains(widget + "golesLocal"));
        assertFalse(prefs.contains(widget + "local"));
    }

    @Test
    public void elBotonDeRefrescoVuelveAPedirElPartido() {
        int widget = widgets.createWidget(RalmerixWidget.class, R.layout.activity_main);
        prefs.edit().putString(String.valueOf(widget), "Rubin Kazán").commit();
        RalmerixWidget proveedor = (RalmerixWidget) widgets.getAppWidgetProviderFor(widget);
        // An update intent with a single widget id, handed straight to onReceive.
        Intent refresco = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        refresco.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        proveedor.onReceive(app, refresco);
        // The provider shows the "actualizar" toast, fetches the match, and saves the home team
        // under the id plus "local".
        assertEquals(app.getString(R.string.actualizar), ShadowToast.getTextOfLatestToast());
        assertEquals("Rubin Kazán", prefs.getString(widget + "local", ""));
        // This match shows "Pen" where the minute would be.
        assertEquals("En juego - Pen", texto(widgets.getViewFor(widget), R.id.hora));
        refrescoVaAlProveedor(widgets.getViewFor(widget));
    }

    @Test
    public void unPartidoSinFechaSeDibujaSinDia() throws Exception {
        int widget = widgets.createWidget(RalmerixWidget.class, R.layout.activity_main);
        prefs.edit().putString(String.valueOf(widget), "Zenit").commit();
        // A one-match reply whose "fecha" is empty, with state "S" and null goals.
        Servicio.responderSiempre("([{\"idpartido\":2002,\"idplantillalocal\":113,\"idplantillavisitante\":116,"
                + "\"local\":\"Rostov\",\"visitante\":\"Zenit\",\"escudolocal\":\"rostov.png\","
                + "\"escudovisitante\":\"zenit.png\",\"jornada\":3,\"fecha\":\"\",\"estado\":\"S\","
                + "\"golesLocal\":null,\"golesVisitante\":null}])");
        widgets.getAppWidgetProviderFor(widget).onUpdate(app, manager, new int[]{widget});
        View vista = widgets.getViewFor(widget);
        assertEquals(R.drawable.rostov, imagen(vista, R.id.equipoLocal));
        // With no date, nothing is saved under the id plus "fecha", and the widget is still drawn
        // with the home crest.
        assertFalse(prefs.contains(widget + "fecha"));
    }

    @Test
    public void pantallaDelPartidoConSusCuatroPestanas() {
        Intent intent = new Intent(app, WidgetActivity.class);
        intent.putExtra("idPartido", 2001);
        intent.putExtra("equipoLocal", "Spartak Moscú");
        intent.putExtra("equipoVisitante", "CSKA Moscú");
        intent.putExtra("idPlantillaLocal", 115);
        intent.putExtra("idPlantillaVisitante", 104);
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class, intent).setup().get();
        View raiz = a.getWindow().getDecorView();

        TabHost pestanas = (TabHost) a.findViewById(R.id.tabHost);
        // Tab index 3 is the fourth tab, tagged "TAB 4".
        pestanas.setCurrentTab(3);
        assertEquals("TAB 4", pestanas.getCurrentTabTag());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab4).getVisibility());
        assertEquals(R.drawable.spartak, imagen(raiz, R.id.equipoLocal));
        assertEquals("1", texto(raiz, R.id.golesLocal));
        assertEquals("En juego - 67", texto(raiz, R.id.estado));
        ListView eventos = (ListView) a.findViewById(R.id.eventos);
        // three events and the closing row
        assertEquals(4, eventos.getCount());
        // Goal icons: row 0 on the home side and row 2 on the away side.
        assertEquals(R.drawable.bola, imagen(fila(eventos, 0), R.id.accioLocal));
        assertEquals(R.drawable.bola, imagen(fila(eventos, 2), R.id.accionVisitante));
        // Eighteen rows, the same standings shape as the standings screen: a header, sixteen teams
        // and a closing row.
        assertEquals(18, ((ListView) a.findViewById(R.id.clasificacion)).getCount());
        assertEquals("Morozov", texto(fila((ListView) a.findViewById(R.id.goleadores), 1), R.id.nombre));
        ListView avisos = (ListView) a.findViewById(R.id.notificaciones);
        // Seventeen switches, with the end-of-round switch at row 0 and the last team at row 16.
        assertEquals(17, avisos.getCount());
        assertEquals("Fin de jornada", texto(fila(avisos, 0), R.id.nombreNotif));
        assertEquals("Zenit", texto(fila(avisos, 16), R.id.nombreNotif));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adClasificacion).getVisibility());
        new AdManager().createAd();
        // With an ad created, displayInterstitial writes at least one entry under the
        // InterstitialAd tag.
        a.displayInterstitial();
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
