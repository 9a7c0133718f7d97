/*
 * Fetches the earlier meetings for one match, identified by the "idPartido" extra, and lists them
 * in a ListView, or shows a not-available message when there are none. The screen shares the
 * toolbar, the navigation drawer and the ad-gated navigation of the other activities: a drawer
 * item maps to a league and to a calendar, scorers or standings screen. While online, an
 * ADMOB_VISUALIZACION counter in shared preferences decides when an interstitial is tried before
 * leaving.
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
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.Head2HeadAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonHead2Head;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.tos.Partido;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Clase que recupera los datos del Head to Head de un partido y los muestra por pantalla en un ListView.
 *
 */
public class Head2HeadActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Interstitial used by onCreate and the three navigation methods; each of those methods
	 * installs its own close listener before a possible show.
	 */
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h2h);
		// Create the interstitial
	    interstitial = (new AdManager(this)).getAd();

	    // Default listener, which only requests a fresh ad once one closes.
	    interstitial.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	      	crearAd();
	      }
	    });
	    TextView h2hNoDisp = (TextView)findViewById(R.id.H2HNoDisp);
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so that id would go into the URL.
		int idPartido = extras.getInt("idPartido");
		// The match id is concatenated into the path together with the trailing "&callback=?".
		String urlH2H = "http://soccer.example/soccer/api.php/rest/PartidoLive/head2head/idpartido/" + idPartido + "&callback=?";
		String respuestaWSH2H = JsonHead2Head.getJSONdata(urlH2H);
		
		// Starts as an empty list, so if parsing throws the assignment below never happens and the
		// empty list leads to the not-available view.
		ArrayList<Partido> partidosH2H = new ArrayList<Partido>();
		try {
			partidosH2H = JsonHead2Head.parseJSONdata(respuestaWSH2H);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinearLayout layoutH2H = (LinearLayout) findViewById(R.id.layoutH2H);
		ListView partidosListView = (ListView) findViewById(R.id.partidosH2H);
		
		// Both a null result and an empty list take the else branch.
		if(partidosH2H!=null && partidosH2H.size()>0){
			partidosListView.setAdapter(new Head2HeadAdapter(this, R.layout.head2head_adapter, partidosH2H));
	
		}else{
			// With no matches, the list is removed from layout and the message is centred in its
			// place.
			layoutH2H.setGravity(Gravity.CENTER);
			partidosListView.setVisibility(View.GONE);
			h2hNoDisp.setVisibility(View.VISIBLE);
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The same string resource serves as both the open and the close description; syncState
		// matches the toolbar icon to the drawer's current state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.actualizar, R.string.actualizar);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
	}
	
	@Override
	public void onBackPressed() {

	    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	    // An open start drawer absorbs Back; only a closed drawer lets the activity finish.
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
	    // The item id is the key into Constantes.OPCIONES, and each entry gives both the league id
	    // and the target; any other option only closes the drawer.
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
	    
	    // Returning true tells NavigationView the click was handled, so the item is shown as
	    // selected.
	    return true;
	}

	/**
	 * Online only: logs a Flurry event, then opens the calendar either directly or after an
	 * interstitial closes. Offline, it shows an error toast and changes nothing.
	 */
	private void irCalendario(final String idligaF) {
	    SharedPreferences preferencias=getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
	        Editor edit = preferencias.edit();
	        if (NetworkUtils.isOnline(getApplicationContext())==true ) {
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        		FlurryAgent.logEvent("CALENDARIO_LIGA");
		        }
				// Installed before any show, so closing the ad both asks for a new one and opens
				// the calendar.
				interstitial.setAdListener(new AdListener() {
					public void onAdClosed() {
						crearAd();
						calendario(idligaF);
					}
				});

			// The counter cycles 0, 1, 2. From 0 or 1 the calendar opens at once and 1 or 2 is
			// stored. From 2, a loaded ad is shown and 0 is stored; an unloaded ad leaves 2 in
			// place, so the next tap retries, and a load starts if none is running.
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
	 		// Writes synchronously; the path where the ad was not ready has put nothing, so it
	 		// saves no change.
	 		edit.commit();
    	}else{
   			Toast.makeText(getApplicationContext(), R.string.error,Toast.LENGTH_LONG).show();
	    }
	}
	
	private void calendario(String idLiga) {
	 	Intent intent= new Intent().setClass(Head2HeadActivity.this,CalendarioActivity.class);
		
		intent.putExtra("idliga", idLiga);
		// The splash screen passes true for mostrarPubli; this path passes false.
		intent.putExtra("mostrarPubli", false);
		
	 	startActivity(intent);
	}
	
	/**
	 * Same gating and counter as irCalendario, with its own Flurry event, ending in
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
	 	Intent intent= new Intent().setClass(Head2HeadActivity.this,GoleadoresActivity.class);
		
		intent.putExtra("idliga", idLiga);
		
	 	startActivity(intent);
	}
	
	/**
	 * Same gating and counter again, with the CLASIFICACION_LIGA event, ending in
	 * ClasificacionActivity.
	 */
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
	 	Intent intent= new Intent().setClass(Head2HeadActivity.this,ClasificacionActivity.class);
		
		intent.putExtra("idliga", idLiga);
		
	 	startActivity(intent);  
	}

		
	/**
	 * A fresh AdManager, built without a context, creates the ad; this runs after any ad closes
	 * and when the interstitial is idle.
	 */
	private void crearAd() {
		AdManager ad = new AdManager();
		ad.createAd();
	}
}
