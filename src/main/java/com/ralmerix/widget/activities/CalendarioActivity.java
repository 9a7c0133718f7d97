/*
 * Shows one league's match list for a single round and lets the user switch rounds, refresh, or
 * open another league's calendar, scorers or standings from a navigation drawer. onCreate fetches
 * and parses the round's JSON on the spot, fills the match list and a spinner of round names, and
 * stores the current round in the jornada field, which the arrow buttons read. Every round change
 * or refresh finishes this activity and restarts it with the same intent, so all data flows in
 * again through onCreate from the intent extras. Drawer navigation shares one interstitial ad and
 * a counter in shared preferences that shows the ad on every third navigation.
 */
package com.ralmerix.widget.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.CalendarioAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonCalendario;
import com.ralmerix.widget.tos.Jornada;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.tos.Partido;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implementing the drawer listener routes menu picks in the navigation view to
 * onNavigationItemSelected.
 */
public class CalendarioActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Single interstitial reused by every navigation method; each one replaces its listener so
     * that closing the ad continues to that method's destination.
     */
    private InterstitialAd interstitial;
    /**
     * Current round number, counted from 1; spinner positions are this value minus one, and the
     * arrow buttons add or subtract one from it.
     */
    private int jornada;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            //Refresh info
            SharedPreferences preferencesComp = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesComp.edit();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_calendario);

            // The token is only written to the debug log here.
            final String deviceToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("DEBUG", "Refreshed token: " + deviceToken);


            //Obtener datos de los partidos
            ListView partidos = (ListView) findViewById(R.id.partidos);
            TextView calendarioNoDisp = (TextView) findViewById(R.id.calendarioNoDisp);
            ImageButton jornadaLeft = (ImageButton) findViewById(R.id.jornadaleft);
            ImageButton jornadaRight = (ImageButton) findViewById(R.id.jornadaright);

            //check if we have the extra "idliga"
            Bundle extras = getIntent().getExtras();
        String idLiga = "295";
            if (extras != null) {
                idLiga = extras.getString("idliga", "295");
            }
        // Address without a round segment, used unchanged when no round extra is present or the
        // extra is 0.
        String strQuery =  "http://soccer.example/soccer/app.php/rest/Jornada/partidosV3/idliga/" + idLiga + "/&callback=?";
        String strQueryJornada = strQuery;
            // A round extra of 0 counts as absent, so the address without a round is kept.
            if(extras != null && extras.containsKey("jornada") && extras.getInt("jornada") != 0){
                strQueryJornada = "http://soccer.example/soccer/app.php/rest/Jornada/partidosV3/idliga/" +  idLiga + "/jornada/" + extras.getInt("jornada") + "/&callback=?";
            }


            // The request runs inside onCreate, so the screen is built only after the response
            // string arrives.
            String jsonData = JsonCalendario.getJSONdata(strQueryJornada);
            ArrayList<Partido> arrayList = new ArrayList<>();
        ArrayList<Jornada> arrayListJornadas = new ArrayList<>();

            // A response containing "([])" is taken as having no matches: the list stays empty and
            // the round comes from the extra, or 1.
            if (!jsonData.contains("([])")){
                try {
                    // If parseJSONdata throws, both lists stay empty; if only conseguirJornadas
                    // throws, the matches are shown but the spinner gets no entries.
                    arrayList = JsonCalendario.parseJSONdata(jsonData);
                    arrayListJornadas = JsonCalendario.conseguirJornadas(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The round is read from the second match, not the first; with zero or one match
                // it falls back to 1. For example, ten matches of round 7 give jornada = 7.
                if(arrayList.size() > 1){
                    jornada = arrayList.get(1).getJornada();
                }else{
                    jornada = 1;
                }
                // The adapter gets the league id as well as the matches.
                CalendarioAdapter calendarioAdapter = new CalendarioAdapter(this, R.layout.calendario_adapter, arrayList, idLiga);
                partidos.setAdapter(calendarioAdapter);

            }else{
                if (extras != null && extras.containsKey("jornada") && extras.getInt("jornada") != 0){
                    jornada = extras.getInt("jornada");
                }else{
                    jornada = 1;
                }
            }

            //init ad
            AdManager adManager = new AdManager(this);
            interstitial =  adManager.getAd();

            // After the ad is closed a new one is requested, so a later show has something loaded.
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    crearAd();
                }
            });
            // The ad appears only when the caller asked for it and it has already loaded; reloads
            // and drawer navigation pass mostrarPubli false, so it is not shown there.
            if (extras != null && extras.getBoolean("mostrarPubli") && interstitial.isLoaded()) {
                interstitial.show();
            }

            editor.commit();

            //create spinner with jornadas
            Spinner spinnerJornadas = (Spinner) findViewById(R.id.jornadas);

            //populating data
            List<String> jornadas = new ArrayList<>();

            for (Jornada jornada : arrayListJornadas) {
                Log.d("JORNADA: ", jornada.getTipoJornada());
                // Each round's type is the name of a string resource. A name with no matching
                // resource gives id 0, and getString throws for that id.
                int id = getResources().getIdentifier(jornada.getTipoJornada(), "string",getPackageName());
                jornadas.add(getResources().getString(id));
            }


            ArrayAdapter<String> adapterJornadas = new ArrayAdapter<>(this, R.layout.ralmerix_spinner_item, jornadas);
            adapterJornadas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerJornadas.setAdapter(adapterJornadas);
            // Converts the 1-based round to the 0-based position: round 5 selects position 4.
            spinnerJornadas.setSelection(jornada - 1);

            //press spinner with jornadas
            spinnerJornadas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                // The counter rises only on callbacks made while online, so the skip below applies
                // to the first online callback.
                int count = 0;
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                    if(NetworkUtils.isOnline(getApplicationContext())){
                        // the first call comes from the initial selection, not from the user
                        if (count > 0) {
                            FlurryAgent.logEvent("CAMBIAR_JORNADA");
                            // Position plus one turns the spinner index back into a round number
                            // before the activity reloads.
                            actualizarJornada(position + 1);
                        }
                        count++;
                    }else {
                        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }
                }
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            // No earlier round exists, so the left arrow is hidden.
            if(jornada == 1){
                jornadaLeft.setVisibility(View.INVISIBLE);
            }

            Log.d("SPINNER", "spinnerCount: " + spinnerJornadas.getCount());

            // The right arrow is hidden on the last round. For example, with 38 spinner entries it
            // disappears when jornada is 38.
            if(jornada == spinnerJornadas.getCount()){
                jornadaRight.setVisibility(View.INVISIBLE);
            }

            jornadaRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils.isOnline(getApplicationContext())){
                        FlurryAgent.logEvent("CAMBIAR_JORNADA_ADELANTE");
                        // Reloads with the next round. Because jornada is a field, the value read
                        // is the one set during onCreate.
                        actualizarJornada(jornada + 1);
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.error , Toast.LENGTH_LONG).show();
                    }
                }
            });

            jornadaLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isOnline(getApplicationContext())) {
                        FlurryAgent.logEvent("CAMBIAR_JORNADA_ATRAS");

                        actualizarJornada(jornada - 1);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Exactly one of the two views is made visible: the list when there are matches,
            // otherwise the not-available message.
            if(arrayList.size() > 0){
                partidos.setVisibility(View.VISIBLE);
            }else{
                calendarioNoDisp.setVisibility(View.VISIBLE);
            }



        //Navigation Drawer
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same string serves as the description for both opening and closing the drawer.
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
        // An open drawer is closed first, and only a second back press leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
            // Refresh reloads the same intent, so any round extra already present is kept and the
            // same round is fetched again.
            case R.id.refresh:
                if(NetworkUtils.isOnline(this.getApplicationContext())){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        FlurryAgent.logEvent("REFRESH_PARTIDOS");
                    }
                    actualizar();
                }else{

                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Options are looked up by the menu item id, and the option's type picks which of the
        // three screens opens for its league.
        Opcion opcSelected = Constantes.OPCIONES.get(id);

        if(opcSelected.getOpcion() == Opcion.OPCION_CALENDARIO){
            irCalendario(Constantes.OPCIONES.get(item.getItemId()).getIdliga());
        }else if(opcSelected.getOpcion() == Opcion.OPCION_GOLEADORES){
            irGoleadores(Constantes.OPCIONES.get(item.getItemId()).getIdliga());
        }else if(opcSelected.getOpcion() == Opcion.OPCION_CLASIFICACION){
            irClasificacion(Constantes.OPCIONES.get(item.getItemId()).getIdliga());
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed whatever option was picked, and the item is reported as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Counter example: a stored 2 makes 2 + 1 == 3. If the ad is loaded it is shown, 0 is stored,
     * and navigation waits for onAdClosed. If it is not loaded, navigation happens at once and
     * nothing is written, so the stored 2 stays and the next navigation tries again. A stored 0
     * navigates directly and stores 1.
     */
    private void irCalendario(String idligaF){
        SharedPreferences preferencesComp = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesComp.edit();
        if(NetworkUtils.isOnline(this.getApplicationContext())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
                FlurryAgent.logEvent("CALENDARIO_LIGA");
            }

            // Closing the ad requests a fresh one and then opens this league's calendar, so the
            // calendar opens only after the ad is dismissed.
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    crearAd();
                    calendario(idligaF);
                }
            });

            // show the interstitial on every third navigation
            if(preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1 == 3){
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
                } else {
                    if (!interstitial.isLoading()) {
                        crearAd();
                    }
                    calendario(idligaF);
                }
            }else{
                if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                    crearAd();
                }
                calendario(idligaF);
                editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
            }
            // commit writes the counter synchronously before this method returns.
            editor.commit();

        }else{
            Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a new calendar screen on top of this one without an ad request, so it does not show
     * the interstitial again on arrival.
     */
    private void calendario(String idLiga){
        Intent myIntent = new Intent();
        myIntent = myIntent.setClass(this, CalendarioActivity.class);
        myIntent.putExtra("idliga", idLiga);
        myIntent.putExtra("mostrarPubli", false );
        startActivity(myIntent);
    }

    /**
     * Uses the same third-navigation ad scheme as irCalendario and the same preference key, so one
     * counter covers calendar, scorers and standings navigation together.
     */
    private void irGoleadores( final String idLigaF){
            SharedPreferences preferencesComp = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesComp.edit();

                if(NetworkUtils.isOnline(this.getApplicationContext())){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
                        FlurryAgent.logEvent("GOLEADORES_LIGA");
                    }

                    // Declared final so the anonymous listener can pass the league id on when the
                    // ad closes.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            crearAd();
                            goleadores(idLigaF);
                        }
                    });

                    if(preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1 == 3){
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
                        } else {
                            if (!interstitial.isLoading()) {
                                crearAd();
                            }
                            goleadores(idLigaF);
                        }
                    }else{
                        if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                            crearAd();
                        }
                        goleadores(idLigaF);
                        editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
                    }
                    editor.commit();


                }else{
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
    }


    /**
     * Only the league id is passed to the scorers screen.
     */
    private void goleadores(String idLiga){
        Intent myIntent = new Intent();
        myIntent = myIntent.setClass(this, GoleadoresActivity.class);
        myIntent.putExtra("idliga", idLiga);
        startActivity(myIntent);
    }

    /**
     * The same ad and counter scheme as irGoleadores, ending at the standings screen.
     */
    private void irClasificacion( final String idLigaF){
            SharedPreferences preferencesComp = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesComp.edit();
                if(NetworkUtils.isOnline(this.getApplicationContext())){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
                        FlurryAgent.logEvent("CLASIFICACION_LIGA");
                    }

                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            crearAd();
                            clasificacion(idLigaF);
                        }
                    });

                    if(preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1 == 3){
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
                        } else {
                            if (!interstitial.isLoading()) {
                                crearAd();
                            }
                            clasificacion(idLigaF);
                        }
                    }else{
                        if (!interstitial.isLoaded() && !interstitial.isLoading()) {
                            crearAd();
                        }
                        clasificacion(idLigaF);
                        editor.putInt("ADMOB_VISUALIZACION", (preferencesComp.getInt("ADMOB_VISUALIZACION",0) + 1) % 3);
                    }
                    editor.commit();


                }else{
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                }
    }


    /**
     * Only the league id is passed to the standings screen.
     */
    private void clasificacion(String idLiga){
        Intent myIntent = new Intent();
        myIntent = myIntent.setClass(this, ClasificacionActivity.class);
        myIntent.putExtra("idliga", idLiga);
        startActivity(myIntent);
    }

    /**
     * Asks a new AdManager to create an ad. It is called after an ad closes, and when navigating
     * finds none loaded or loading.
     */
    private void crearAd(){
        //init ad
        AdManager adManager = new AdManager();
        adManager.createAd();
    }

    /**
     * Public entry used by the spinner and arrow listeners; it only forwards the round number.
     */
    public  void actualizarJornada(int numeroJornada){
        actualizar(numeroJornada);
    }

    /**
     * The activity reloads by finishing and restarting with its own intent. Transitions are
     * disabled on both calls so the reload looks like it happens in place, and mostrarPubli is
     * cleared so the reload does not show the interstitial.
     */
    public  void actualizar(){
        getIntent().putExtra("mostrarPubli", false );

        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Example: on round 7, the right arrow passes 8, which is stored in the intent, and the
     * restarted onCreate requests the address with round 8 in it.
     */
    public  void actualizar(int numeroJornada){
        getIntent().putExtra("mostrarPubli", false );
        getIntent().putExtra("jornada", numeroJornada);
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
}
