/*
 * Loads the top scorers of one league from a REST endpoint and lists them in a ListView, on a
 * screen with a toolbar and a navigation drawer. The league id arrives as the "idliga" extra, and
 * the parsed rows are kept in static fields shared by every instance of the activity. Drawer
 * choices open the calendar, scorers or standings screen for the league tied to the chosen item.
 * While online, the third navigation in each cycle first tries to show an interstitial ad, counted
 * in shared preferences. Flurry sessions wrap the visible period of the activity.
 */
package com.ralmerix.widget.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.GoleadoresAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarGoleadores;
import com.ralmerix.widget.tos.Goleadores;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Clase que recupera los datos de Goleadores de un campeonato y los muestra por pantalla en un ListView
 *
 */
public class GoleadoresActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Static, so the last reply and list are shared across instances; opening this screen again
	 * from its own drawer replaces both.
	 */
	private static String respuestaWSGoleadores;
	static ArrayList<Goleadores> goleadores;
	private InterstitialAd interstitial;
	@Override
    protected void onStart() {
        super.onStart();
        // Guarded by the same API level 10 check as onStop, so each session started here is also
        // ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
        	FlurryAgent.onStartSession(getApplicationContext());
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
		    FlurryAgent.onEndSession(getApplicationContext());
        }
    }
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goleadores);
		// Create the interstitial
	    interstitial = (new AdManager(this)).getAd();

	    // Default listener, which only requests a new ad on close; each navigation method swaps in
	    // a listener that also opens its target screen.
	    interstitial.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	      	crearAd();
	      }
	    });

		Bundle extras = getIntent().getExtras();
		// "295" is used when there are no extras, and getString(key, default) also returns it when
		// the key is absent or maps to null.
		String idLiga="295";
		if(extras!=null){
			idLiga = extras.getString("idliga","295");
		}
		String urlGoleadores = "http://soccer.example/soccer/api.php/rest/Jugadores/goleadores/idliga/"+idLiga+"&callback=?";
		// One blank Goleadores is created and added twice below, so both ends of the list hold the
		// same object.
		Goleadores goleador = new Goleadores();
		respuestaWSGoleadores = JsonRecuperarGoleadores.getJSONdata(urlGoleadores);
		try {
			// If parsing throws, goleadores is cleared, so no list from an earlier reply is shown.
			goleadores = JsonRecuperarGoleadores.parseJSONdata(respuestaWSGoleadores);
		} catch (JSONException e) {
			e.printStackTrace();
			goleadores = null;
		}
		// Both adds change the parsed list itself: with 10 parsed scorers the adapter gets 12
		// rows, with the blank object at positions 0 and 11. On a parse failure no adapter is set
		// and the list stays empty.
		if(goleadores!=null){
			goleadores.add(0, goleador);
			goleadores.add(goleador);
			
			ListView goleadoresListView = (ListView) findViewById(R.id.goleadores);
			goleadoresListView.setAdapter(new GoleadoresAdapter(this, R.layout.goleadores_adapter, goleadores));
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.actualizar, R.string.actualizar);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
	}
	
	@Override
	public void onBackPressed() {

	    // Back first closes an open start drawer, and only finishes the activity once the drawer
	    // is closed.
	    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	    if (drawer.isDrawerOpen(GravityCompat.START)) {
	        drawer.closeDrawer(GravityCompat.START);
	    } else {
	        super.onBackPressed();
	    }
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
	  // Handle navigation view item clicks here.
	    int id = item.getItemId();
	    // The menu item id is the key into Constantes.OPCIONES, and each entry supplies both the
	    // league id and which screen to open; an option matching none of the three only closes the
	    // drawer.
	    final String idligaF = Constantes.OPCIONES.get(id).getIdliga();
	    /** Opción CALENDARIO **/
	    if(Constantes.OPCIONES.get(id).getOpcion()==Opcion.OPCION_CALENDARIO){
	    	irCalendario(idligaF);
	    /** Opción GOLEADORES **/
	    }else if(Constantes.OPCIONES.get(id).getOpcion()==Opcion.OPCION_GOLEADORES){
	    	irGoleadores(idligaF);
	    /** Opción CLASIFICACIÓN **/
	    }else if(Constantes.OPCIONES.get(id).getOpcion()==Opcion.OPCION_CLASIFICACION){
	    	irClasificacion(idligaF);		
	    }
	    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	    drawer.closeDrawer(GravityCompat.START);
	    
	    return true;
	}

	/**
	 * While online, logs a Flurry event and opens the calendar, sometimes behind an interstitial,
	 * using the ADMOB_VISUALIZACION counter in the "NOTIF_RussianWidget" preferences. Offline, it
	 * shows an error toast and leaves the counter untouched.
	 */
	private void irCalendario(final String idligaF) {
	    SharedPreferences preferencias=getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
	        Editor edit = preferencias.edit();
	        if (NetworkUtils.isOnline(getApplicationContext())==true ) {
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        		FlurryAgent.logEvent("CALENDARIO_LIGA");
		        }
				// Set before any show, so on the ad path it is closing the ad that opens the
				// calendar; it also replaces the listener left by an earlier tap.
				interstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						crearAd();
						calendario(idligaF);
					}
				});

			// Trace: a stored 0 or 1 gives 1 or 2, so the calendar opens at once and 1 or 2 is
			// stored. A stored 2 gives 3: if the ad is ready it is shown and 3 % 3 = 0 is stored.
			// If not, the counter stays at 2 so the next tap tries again, and a load starts unless
			// one is already running.
			if(preferencias.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if (interstitial.isLoaded()) {
					
					interstitial.show();
					edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
				} else {
					if (!interstitial.isLoaded() && !interstitial.isLoading()) {
						crearAd();
					}
					calendario(idligaF);
				}
			}else{
				if (!interstitial.isLoaded() && !interstitial.isLoading()) {
					crearAd();
				}
				calendario(idligaF);
				edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
			}
	 		edit.commit();
    	}else{
   			Toast.makeText(getApplicationContext(), R.string.error,Toast.LENGTH_LONG).show();
	    }
	}
	
	private void calendario(String idLiga) {
	 	Intent intent= new Intent().setClass(GoleadoresActivity.this,CalendarioActivity.class);
		
		intent.putExtra("idliga", idLiga);
		// mostrarPubli is false here, whereas the splash screen passes true.
		intent.putExtra("mostrarPubli", false);
		
	 	startActivity(intent);
	}
	
	/**
	 * Same counter and ad gating as irCalendario, with its own Flurry event, ending in a fresh
	 * GoleadoresActivity.
	 */
	private void irGoleadores(final String idLigaF) {
	    SharedPreferences preferencias=getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
	        Editor edit = preferencias.edit();
	        if (NetworkUtils.isOnline(getApplicationContext())==true ) {
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        		FlurryAgent.logEvent("GOLEADORES_LIGA");
		        }
				interstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						crearAd();
						goleadores(idLigaF);
					}
				});

			if(preferencias.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if (interstitial.isLoaded()) {
					
					interstitial.show();
					edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
				} else {
					if (!interstitial.isLoaded() && !interstitial.isLoading()) {
						crearAd();
					}
					goleadores(idLigaF);
				}
			}else{
				if (!interstitial.isLoaded() && !interstitial.isLoading()) {
					crearAd();
				}
				goleadores(idLigaF);
				edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
			}
	 		edit.commit();
    	}else{
   			Toast.makeText(getApplicationContext(), R.string.error,Toast.LENGTH_LONG).show();
	    }
	}
	
	private void goleadores(String idLiga) {
	 	// Starts a new instance of this activity on top of the current one, whose onCreate
	 	// refetches for the new league and overwrites the shared static list.
	 	Intent intent= new Intent().setClass(GoleadoresActivity.this,GoleadoresActivity.class);
		
		intent.putExtra("idliga", idLiga);
		
	 	startActivity(intent);
	}
	
	private void irClasificacion(final String idLigaF) {
	    SharedPreferences preferencias=getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
	        Editor edit = preferencias.edit();
	        if (NetworkUtils.isOnline(getApplicationContext())==true ) {
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        		FlurryAgent.logEvent("CLASIFICACION_LIGA");
		        }
				interstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						crearAd();
						clasificacion(idLigaF);
					}
				});

			if(preferencias.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if (interstitial.isLoaded()) {
					
					interstitial.show();
					edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
				} else {
					if (!interstitial.isLoaded() && !interstitial.isLoading()) {
						crearAd();
					}
					clasificacion(idLigaF);
				}
			}else{
				if (!interstitial.isLoaded() && !interstitial.isLoading()) {
					crearAd();
				}
				clasificacion(idLigaF);
				edit.putInt("ADMOB_VISUALIZACION", (preferencias.getInt("ADMOB_VISUALIZACION", 0)+1)%3);
			}
	 		edit.commit();
    	}else{
   			Toast.makeText(getApplicationContext(), R.string.error,Toast.LENGTH_LONG).show();
	    }
	}
	
	private void clasificacion(String idLiga) {
	 	Intent intent= new Intent().setClass(GoleadoresActivity.this,ClasificacionActivity.class);
		
		intent.putExtra("idliga", idLiga);
		
	 	startActivity(intent);  
	}

		
	/**
	 * A new AdManager, built without a context, is asked to create an ad; this runs after an ad
	 * closes and whenever the interstitial is neither loaded nor loading.
	 */
	private void crearAd() {
		AdManager ad = new AdManager();
		ad.createAd();
	}
}
