/*
 * Shows the two lineups of one match, whose id and team names come from the launching Intent's
 * extras. The lineup JSON is fetched and parsed inside onCreate into two lists. The lists appear
 * only when both hold exactly 11 players; otherwise a not-available text shows instead. A
 * navigation drawer maps each item through Constantes.OPCIONES to a calendar, scorers or standings
 * screen for a league. All three routes share one interstitial and one counter in
 * SharedPreferences, so an ad is offered on every third online navigation, and the ad's close
 * listener then opens the chosen screen.
 */
package com.ralmerix.widget.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.AlineacionAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarAlineacionPartido;
import com.ralmerix.widget.tos.Alineacion;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;

public class AlineacionActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared by all three navigation routes. Each route replaces its AdListener, so the route that
     * set the listener last decides which screen opens when the ad closes.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onStart() {
        super.onStart();
        // GINGERBREAD_MR1 is API level 10; below it no Flurry session is started.
        if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
            FlurryAgent.onStartSession(getApplicationContext());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same guard as onStart, so a session is ended only where one could have been
        // started.
        if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
            FlurryAgent.onEndSession(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alineacion);

        interstitial = new AdManager(this).getAd();

        // This first listener only asks for a new ad after a close; each navigation method later
        // replaces it with one that also opens a screen.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                crearAd();
            }
        });

        ListView alineacionLocal = (ListView) findViewById(R.id.alineacionLocal);
        ListView alineacionVisitante = (ListView) findViewById(R.id.alineacionVisitante);
        TextView alineacionNoDisp = (TextView) findViewById(R.id.alineacionNoDisp);
        TextView equiposAlineacion = (TextView) findViewById(R.id.equiposAlineacion);

        // Requires the launching Intent to carry extras; getInt gives 0 if idPartido is missing.
        Bundle extras = getIntent().getExtras();

        int idPartido = extras.getInt("idPartido");
        equiposAlineacion.setText(extras.getString("nombreLocal") + " - " + extras.getString
                ("nombreVisitante"));

        Log.d("AlineacionActivity", String.valueOf(idPartido));

        // The match id is joined straight into the path, e.g. id 57 gives
        // ".../idpartido/57&callback=?". The result is awaited here before any list is filled.
        String data = JsonRecuperarAlineacionPartido
                .getJSONdata("http://soccer.futbol-data.example/soccer/api.php/rest/Lineup/partido/" +
                        "idpartido/" + idPartido + "&callback=?");
        // Starts as an empty list, so a JSONException leaves zero lists and leads to the
        // not-available branch.
        ArrayList<ArrayList<Alineacion>> alineaciones = new ArrayList<>();
        try {
            alineaciones = JsonRecuperarAlineacionPartido.parseJSONdataLiga(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Needs exactly two lists of 11 each, with index 0 for the home side and 1 for the away
        // side. Sizes 11 and 10, a null result or a failed parse all show the message instead.
        if (alineaciones != null && alineaciones.size() == 2 && alineaciones.get(0).size() == 11
                && alineaciones.get(1).size() == 11) {
            alineacionLocal.setVisibility(View.VISIBLE);
            alineacionVisitante.setVisibility(View.VISIBLE);
            alineacionLocal
                    .setAdapter(new AlineacionAdapter(this, R.layout.alineacion_adapter, alineaciones.get(0)));
            alineacionVisitante
                    .setAdapter(new AlineacionAdapter(this, R.layout.alineacion_adapter, alineaciones.get(1)));
        } else {
            alineacionNoDisp.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same string resource serves as both the open and close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.actualizar, R.string.actualizar);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu item id is the key into Constantes.OPCIONES, and the result is used without a
        // null check, so every drawer item id needs an entry there.
        int opcion = Constantes.OPCIONES.get(id).getOpcion();

        if (opcion == Opcion.OPCION_CALENDARIO) {
            irCalendario(Constantes.OPCIONES.get(id).getIdliga());
        } else if (opcion == Opcion.OPCION_GOLEADORES) {
            irGoleadores(Constantes.OPCIONES.get(id).getIdliga());
        } else if (opcion == Opcion.OPCION_CLASIFICACION) {
            irClasificacion(Constantes.OPCIONES.get(id).getIdliga());
        }

        // The drawer closes even when the option matches none of the three kinds.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * When offline, only an error toast shows and the ad counter is not touched.
     */
    private void irCalendario(final String idligaF) {
        SharedPreferences preferencias = getSharedPreferences("NOTIF_RussianWidget", Context
                .MODE_PRIVATE);
        Editor editor = preferencias.edit();

        if (NetworkUtils.isOnline(getApplicationContext())) {
            if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
                FlurryAgent.logEvent("CALENDARIO_LIGA");
            }

            // Replaced before any ad can show, so closing the ad both requests a new one and opens
            // the calendar for this league.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    crearAd();
                    calendario(idligaF);
                }
            });

            // The stored counter cycles 0, 1, 2. Reading 0 writes 1 and reading 1 writes 2, with
            // no ad. Reading 2 gives 2+1 == 3, which is the ad turn.
            if (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1 == 3) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // (2 + 1) % 3 resets the counter to 0 once the ad is shown.
                    editor.putInt("ADMOB_VISUALIZACION",
                            (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
                } else {
                    // On the ad turn with no loaded ad, the counter is left at 2, so the next
                    // navigation is again an ad turn. A new load starts unless one is already
                    // pending.
                    if (!interstitial.isLoading()) {
                        crearAd();
                    }
                    calendario(idligaF);
                }
            } else {
                // Starts loading in the background on ordinary turns, so an ad can be ready by the
                // third turn.
                if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                    crearAd();
                }
                calendario(idligaF);
                editor.putInt("ADMOB_VISUALIZACION",
                        (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
            }

            // Runs on each online path, including the one that wrote nothing, and stores the
            // change before this method returns.
            editor.commit();
        } else {
            Toast toast = Toast
                    .makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void calendario(String idLiga) {
        Intent nuevoIntent = new Intent().setClass(this, CalendarioActivity.class);
        nuevoIntent.putExtra("idliga", idLiga);
        // Only the calendar Intent carries mostrarPubli=false; the scorers and standings Intents
        // pass only idliga.
        nuevoIntent.putExtra("mostrarPubli", false);
        startActivity(nuevoIntent);
    }

    /**
     * Works like irCalendario but logs GOLEADORES_LIGA and opens the scorers screen. It shares the
     * same ADMOB_VISUALIZACION counter, so turns are counted across all three routes.
     */
    private void irGoleadores(final String idLigaF) {
        SharedPreferences preferencias = getSharedPreferences("NOTIF_RussianWidget", Context
                .MODE_PRIVATE);
        Editor editor = preferencias.edit();

        if (NetworkUtils.isOnline(getApplicationContext())) {
            if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
                FlurryAgent.logEvent("GOLEADORES_LIGA");
            }

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    crearAd();
                    goleadores(idLigaF);
                }
            });

            // Uses the same third-turn rule as the calendar route: show the ad if loaded and reset
            // to 0, or else navigate and leave the counter unchanged.
            if (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1 == 3) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    editor.putInt("ADMOB_VISUALIZACION",
                            (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
                } else {
                    if (!interstitial.isLoading()) {
                        crearAd();
                    }
                    goleadores(idLigaF);
                }
            } else {
                if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                    crearAd();
                }
                goleadores(idLigaF);
                editor.putInt("ADMOB_VISUALIZACION",
                        (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
            }

            editor.commit();
        } else {
            Toast toast = Toast
                    .makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void goleadores(String idLiga) {
        Intent nuevoIntent = new Intent().setClass(this, GoleadoresActivity.class);
        nuevoIntent.putExtra("idliga", idLiga);
        startActivity(nuevoIntent);
    }

    /**
     * Works like the other two routes but logs CLASIFICACION_LIGA and opens the standings screen,
     * using the same shared counter and interstitial.
     */
    private void irClasificacion(final String idLigaF) {
        SharedPreferences preferencias = getSharedPreferences("NOTIF_RussianWidget", Context
                .MODE_PRIVATE);
        Editor editor = preferencias.edit();

        if (NetworkUtils.isOnline(getApplicationContext())) {
            if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
                FlurryAgent.logEvent("CLASIFICACION_LIGA");
            }

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    crearAd();
                    clasificacion(idLigaF);
                }
            });

            // When the ad turn comes with an ad loaded, the screen opens only from onAdClosed
            // after the user dismisses it.
            if (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1 == 3) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    editor.putInt("ADMOB_VISUALIZACION",
                            (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
                } else {
                    if (!interstitial.isLoading()) {
                        crearAd();
                    }
                    clasificacion(idLigaF);
                }
            } else {
                if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                    crearAd();
                }
                clasificacion(idLigaF);
                editor.putInt("ADMOB_VISUALIZACION",
                        (preferencias.getInt("ADMOB_VISUALIZACION", 0) + 1) % 3);
            }

            editor.commit();
        } else {
            Toast toast = Toast
                    .makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void clasificacion(String idLiga) {
        Intent nuevoIntent = new Intent().setClass(this, ClasificacionActivity.class);
        nuevoIntent.putExtra("idliga", idLiga);
        startActivity(nuevoIntent);
    }

    /**
     * Requests a new ad through a separate AdManager built with no arguments, not the one created
     * in onCreate with this activity.
     */
    private void crearAd() {
        new AdManager().createAd();
    }
}
