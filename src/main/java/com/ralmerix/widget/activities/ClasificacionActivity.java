/*
 * Shows a league standings table. onCreate fetches the standings JSON for the league in the idliga
 * extra and parses it as one table or as grouped tables, depending on
 * Constantes.TIPOS_COMPETICION. It then adds header, spacer and body rows and hands the list to
 * ClasificacionAdapter. Drawer items lead to the calendar, scorers or standings screens through
 * three irX methods. These share a counter in shared preferences and show the interstitial on
 * every third navigation when one is loaded, opening the target from the ad's close listener.
 * Flurry sessions follow onStart and onStop.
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
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.ClasificacionAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarClasificacionEquipo;
import com.ralmerix.widget.tos.ClasificacionEquipo;
import com.ralmerix.widget.tos.Goleadores;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;

public class ClasificacionActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Raw standings reply from the last load; it is static, so every instance of this screen
	 * shares it and each onCreate overwrites it.
	 */
	private static String respuestaWS;
	/**
	 * Rows handed to the adapter: the team rows plus the inserted header, spacer and body rows. It
	 * is static, so a competition type other than 1 or 2 leaves the list from an earlier load, or
	 * null, in place.
	 */
	static ArrayList<ClasificacionEquipo> clasificacion = null;
	static ArrayList<Goleadores> goleadores = null;
	
	private ListView clasificacionListView;

	/**
	 * Interstitial obtained from AdManager in onCreate; each navigation method replaces its
	 * listener so that closing the ad opens the chosen screen.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry sessions are opened here and closed in onStop, only on API level 10 and above.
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
		setContentView(R.layout.activity_clasificacion);
		AdManager admanager = new AdManager(this);
		interstitial = admanager.getAd();
		// The default listener only reloads an ad once one is closed; the navigation methods swap
		// in listeners that also move on to the next screen.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				crearAd();

			}
		});
		// Used when the intent has no extras or has no idliga key.
		String idliga="295";
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			idliga = extras.getString("idliga", "295");
		}
		// The league id is appended to the request path, and the reply text is read straight into
		// the static field while onCreate runs.
		respuestaWS=JsonRecuperarClasificacionEquipo.getJSONdata("http://soccer.sports-feed.example/soccer/api.php/rest/Clasificacion/posicionesgrupo/idliga/"+idliga+"&callback=?");
		try {
			// Type 1 is parsed as a single table and type 2 as grouped tables.
			if(Constantes.TIPOS_COMPETICION.get(idliga)==1){
				clasificacion = JsonRecuperarClasificacionEquipo.parseJSONdataLiga(respuestaWS);
			}else if(Constantes.TIPOS_COMPETICION.get(idliga)==2){

				clasificacion = JsonRecuperarClasificacionEquipo.parseJSONdataGrupos(respuestaWS);
			}
			// In single-table mode this one empty row goes in at the top as the header and is also
			// the closing row added after the branch, so the list holds the same object twice.
			ClasificacionEquipo ce = new ClasificacionEquipo();
			if(clasificacion!=null){
				if(Constantes.TIPOS_COMPETICION.get(idliga)==1){
					//Añado una fila vacía para que salga la cabecera de la tabla

					clasificacion.add(0,ce);
				}else if(Constantes.TIPOS_COMPETICION.get(idliga)==2){
					//Con las ligas de grupros
					String grupoAux = "-1";
					// Walks the grouped list, which must arrive ordered by group, and inserts rows
					// before each new group. For groups A, A, B the result is header A, body, A,
					// A, spacer, header B, body, B, then the closing body row. The i++ steps
					// inside skip past the inserted rows, so each read lands on an original team
					// row.
					for(int i=0;i<clasificacion.size();i++){
						String grupo = clasificacion.get(i).getGrupo();
						if(!grupo.equals(grupoAux)){

							// The first group gets no leading spacer because grupoAux still holds
							// its start value.
							if(grupoAux!="-1"){
								//Es una nueva cabecera para el siguiente grupo, añado fila vacia
								ce = new ClasificacionEquipo();
								ce.setTipoFila("");
								clasificacion.add(i,ce);
								i++;
							}

							//Añado la cabecera
							ce = new ClasificacionEquipo();
							ce.setTipoFila("G");
							ce.setGrupo(grupo);

							clasificacion.add(i, ce);
							
							//Añado una fila vacía de cuerpo
							ce = new ClasificacionEquipo();
							ce.setTipoFila("C");
							clasificacion.add(i+1,ce);
							i++;
						}
						grupoAux=grupo;
					}
				}
				//Cerramos la tabla con una fila de cuerpo

				clasificacion.add(ce);
				clasificacionListView = (ListView)findViewById(R.id.clasificacion);
				clasificacionListView.setAdapter(new ClasificacionAdapter(
						ClasificacionActivity.this, 
						R.layout.clasificacion_adapter,
						clasificacion,0,0,idliga));
			}
			
		} catch (JSONException e) {
			// A parse error is only logged; the list is left unset and the toolbar and drawer
			// setup below still runs.
			e.printStackTrace();
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both description strings use R.string.actualizar; syncState after the listener is set
		// shows the drawer icon in its current state.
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
		// Back closes an open drawer first and leaves the screen only when the drawer is already
		// closed.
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
		// Constantes.OPCIONES maps the menu item id to an Opcion holding the target screen type
		// and league id; an option of any other type only closes the drawer.
		int opcion = Constantes.OPCIONES.get(id).getOpcion();

		if (opcion==Opcion.OPCION_CALENDARIO) {
			irCalendario(Constantes.OPCIONES.get(id).getIdliga());

		} else if (opcion==Opcion.OPCION_GOLEADORES) {
			irGoleadores(Constantes.OPCIONES.get(id).getIdliga());
		} else if (opcion==Opcion.OPCION_CLASIFICACION) {
			irClasificacion(Constantes.OPCIONES.get(id).getIdliga());

		} 
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Counts navigations under ADMOB_VISUALIZACION so the ad appears every third time. A stored 0
	 * becomes 1 and a 1 becomes 2, each navigating at once. At 2 the sum is 3: if an ad is loaded
	 * it is shown, the counter returns to 0 and the calendar opens from onAdClosed. With no ad
	 * loaded it navigates without saving, so the counter stays at 2 and the next navigation tries
	 * again. Offline, nothing is counted and a toast is shown.
	 */
	private void irCalendario(final String idligaF) {
		SharedPreferences mPrefs = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mPrefs.edit();

		if (NetworkUtils.isOnline(getApplicationContext())){
			//Envio analitica calendario
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.logEvent("CALENDARIO_LIGA");
			}
			// Set before show so that closing the ad opens the calendar for this league.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					crearAd();
					calendario(idligaF);
				}
			});
			if(mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if(interstitial.isLoaded()){

					interstitial.show();

					prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
				}else {
					if(!interstitial.isLoading()){
						crearAd();
					}
					calendario(idligaF);
				}
			}else{
				if(!interstitial.isLoaded()){
					if(!interstitial.isLoading()){
						crearAd();
					}
				}

				calendario(idligaF);

				prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
			}
			// commit writes the counter synchronously before returning.
			prefEditor.commit();
		}else{
			Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the calendar with mostrarPubli set to false alongside the league id.
	 */
	private void calendario(String idLiga) {
		Intent i = new Intent().setClass(ClasificacionActivity.this, CalendarioActivity.class);
		i.putExtra("idliga", idLiga);
		i.putExtra("mostrarPubli",false);
		startActivity(i);
	}

	/**
	 * Same counter and ad flow as irCalendario, ending in the scorers screen.
	 */
	private void irGoleadores(final String idLigaF) {
		SharedPreferences mPrefs = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mPrefs.edit();

		if (NetworkUtils.isOnline(getApplicationContext())){
			//Envio analitica goleadores
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.logEvent("GOLEADORES_LIGA");
			}
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					crearAd();
					goleadores(idLigaF);
				}
			});
			if(mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if(interstitial.isLoaded()){

					interstitial.show();

					prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
				}else {
					if(!interstitial.isLoading()){
						crearAd();
					}
					goleadores(idLigaF);
				}
			}else{
				if(!interstitial.isLoaded()){
					if(!interstitial.isLoading()){
						crearAd();
					}
				}

				goleadores(idLigaF);

				prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
			}
			prefEditor.commit();
		}else{
			Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	private void goleadores(String idLiga) {
		Intent i = new Intent().setClass(ClasificacionActivity.this, GoleadoresActivity.class);
		i.putExtra("idliga", idLiga);
		startActivity(i);
	}

	/**
	 * Same counter and ad flow as irCalendario, ending in a new standings screen.
	 */
	private void irClasificacion(final String idLigaF) {
		SharedPreferences mPrefs = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mPrefs.edit();

		if (NetworkUtils.isOnline(getApplicationContext())){
			//Envio analitica
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.logEvent("CLASIFICACION_LIGA");
			}
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					crearAd();
					clasificacion(idLigaF);
				}
			});
			if(mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1 == 3){
				if(interstitial.isLoaded()){

					interstitial.show();

					prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
				}else {
					if(!interstitial.isLoading()){
						crearAd();
					}
					clasificacion(idLigaF);
				}
			}else{
				if(!interstitial.isLoaded()){
					if(!interstitial.isLoading()){
						crearAd();
					}
				}

				clasificacion(idLigaF);

				prefEditor.putInt("ADMOB_VISUALIZACION", (mPrefs.getInt("ADMOB_VISUALIZACION", 0)+1) % 3);
			}
			prefEditor.commit();
		}else{
			Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	private void clasificacion(String idLiga) {
		// Starts a fresh instance of this activity for the chosen league, and the current one
		// stays on the back stack.
		Intent i = new Intent().setClass(ClasificacionActivity.this, ClasificacionActivity.class);
		i.putExtra("idliga", idLiga);
		startActivity(i);
	}

	private void crearAd(){
		// Does not touch the interstitial field; any reload happens inside createAd on a new
		// AdManager built without this activity.
		AdManager admanager = new AdManager();
		admanager.createAd();

	}
}
