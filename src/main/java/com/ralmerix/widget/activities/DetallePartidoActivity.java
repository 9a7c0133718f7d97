/*
 * Shows the detail of one match. onCreate reads the match id and team names from the intent,
 * fetches the match JSON and parses it into a DetallePartido. From that it fills in the crests,
 * the score, a status text and an event list through DetalleAdapter. The drawer opens the
 * calendar, scorers or standings screens through the same shared-preferences counter as the
 * standings screen, showing the interstitial on every third navigation when one is loaded. The
 * refresh menu item restarts the activity with the same extras, and Flurry sessions follow onStart
 * and onStop.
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.DetalleAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarDetallePartido;
import com.ralmerix.widget.json.JsonRecuperarPartido;
import com.ralmerix.widget.tos.DetallePartido;
import com.ralmerix.widget.tos.Opcion;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;

public class DetallePartidoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Match id and team names from the intent, kept so actualizar can put them back before the
	 * restart.
	 */
	private int idPartido;
	private String equipoLocal;
	private String equipoVisitante;


	/**
	 * Interstitial obtained in onCreate; each navigation method replaces its listener so that
	 * closing the ad continues to the chosen screen.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry sessions open here and close in onStop, only on API level 10 and above.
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
		setContentView(R.layout.activity_detalle_partido);
		AdManager admanager = new AdManager(this);
		interstitial = admanager.getAd();
		// The default listener only reloads an ad after one is closed.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				crearAd();

			}
		});

		Bundle extras = getIntent().getExtras();
		// Extras are not null-checked here, so this screen must always be started with them; a
		// missing idPartido reads as 0.
		idPartido = extras.getInt("idPartido");
		// String.valueOf turns a missing name into the text "null" rather than a null reference.
		equipoLocal = String.valueOf(extras.getString("equipoLocal"));
		equipoVisitante = String.valueOf(extras.getString("equipoVisitante"));
		
		// The match id goes into the request path, and the reply is read while onCreate runs.
		String json = JsonRecuperarPartido.getJSONdata("http://soccer.sports-feed.example/soccer/api.php/rest/EventosPartidos/datosV2/idpartido/"+idPartido+"&callback=?");

		try {
			DetallePartido dp = JsonRecuperarDetallePartido.parseJSONdata(getApplicationContext(), json);
			// An empty answer gives no match, and then nothing is filled in.
			if(dp!=null){
			ImageView escudoLocal = (ImageView) findViewById(R.id.equipoLocal);
			ImageView escudoVisitante = (ImageView) findViewById(R.id.equipoVisitante);

			// The crest file name loses its last four characters, so "escudo.png" becomes
			// "escudo", which is then looked up as a drawable in this package; getIdentifier gives
			// 0 when no such drawable exists.
			String local = dp.getEscudoLocal().substring(0, dp.getEscudoLocal().length()-4);
			escudoLocal.setImageResource(getApplicationContext().getResources().getIdentifier(local, "drawable", getApplicationContext().getPackageName()));

			String visitante = dp.getEscudoVisitante().substring(0, dp.getEscudoVisitante().length()-4);
			escudoVisitante.setImageResource(getApplicationContext().getResources().getIdentifier(visitante, "drawable", getApplicationContext().getPackageName()));

				TextView golesLocal = (TextView)findViewById(R.id.golesLocal);
				TextView golesVisitante = (TextView)findViewById(R.id.golesVisitante);
				TextView estado = (TextView)findViewById(R.id.estado);
				// Goal values are objects turned to text with toString, so both must be set in the
				// parsed match.
				golesLocal.setText(dp.getGolesLocal().toString());
				golesVisitante.setText(dp.getGolesVisitante().toString());
				//Obtenemos el estado del partido
				if(dp.getEstado() != null){
					// Status codes map to string resources: HT to descanso, FT or TR to
					// finalPartido, AB to suspendido and Pen to penalties, while S shows the match
					// date instead. Any other code follows the juego text, so "67" gives the juego
					// text, then " - 67". A null status leaves the view as laid out.
					if(dp.getEstado().equals("HT")){
						estado.setText(getString(R.string.descanso));
					}else if(dp.getEstado().equals("FT") || dp.getEstado().equals("TR")){
						estado.setText(getString(R.string.finalPartido));
					}else if(dp.getEstado().equals("AB")){
						estado.setText(getString(R.string.suspendido));
					}else if(dp.getEstado().equals("Pen")){
						estado.setText(getString(R.string.penalties));
					}else if(dp.getEstado().equals("S")){
						estado.setText(dp.getFecha());
					}else{
						estado.setText(getString(R.string.juego) + " - "+dp.getEstado());
					}
				}

				ListView eventosListView = (ListView) findViewById(R.id.eventos);
				// The events are passed together with both plantilla ids taken from the same
				// parse.
				eventosListView.setAdapter(new DetalleAdapter(DetallePartidoActivity.this, R.layout.detalleadapter,
						dp.getEventos(),
						dp.getIdPlantillaLocal(),
						dp.getIdPlantillaVisitante()));
				
				
			}
		} catch (JSONException e) {
			// A parse error is only logged; the screen stays unfilled and the drawer setup below
			// still runs.
			e.printStackTrace();
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Both description strings use R.string.actualizar; syncState shows the drawer icon in its
		// current state.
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
		// shut.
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
		// OPCIONES gives the Opcion for this menu id, holding the target type and league id; other
		// types only close the drawer.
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
	 * Every third online navigation tries the ad. Stored values 0 and 1 navigate at once and save
	 * 1 and 2. At 2, a loaded ad is shown, the counter resets to 0 and the calendar opens when the
	 * ad closes. If no ad is loaded, it navigates without saving, so the counter stays at 2 and
	 * the next navigation tries again. Offline, only a toast appears.
	 */
	private void irCalendario(final String idligaF) {
		SharedPreferences mPrefs = this.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = mPrefs.edit();

		if (NetworkUtils.isOnline(getApplicationContext())){
			//Envio analitica calendario
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.logEvent("CALENDARIO_LIGA");
			}
			// Installed before show so that closing the ad leads to the calendar.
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
			// commit saves the counter synchronously.
			prefEditor.commit();
		}else{
			Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Passes mostrarPubli as false together with the league id.
	 */
	private void calendario(String idLiga) {
		Intent i = new Intent().setClass(DetallePartidoActivity.this, CalendarioActivity.class);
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
		Intent i = new Intent().setClass(DetallePartidoActivity.this, GoleadoresActivity.class);
		i.putExtra("idliga", idLiga);
		startActivity(i);
	}

	/**
	 * Same counter and ad flow as irCalendario, ending in the standings screen.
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
		// The standings screen reads this idliga extra and falls back to its own default only when
		// it is absent.
		Intent i = new Intent().setClass(DetallePartidoActivity.this, ClasificacionActivity.class);
		i.putExtra("idliga", idLiga);
		startActivity(i);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the refresh item is handled here; any other id goes to the default handling.
		switch (item.getItemId()) {
		case R.id.refresh:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				FlurryAgent.logEvent("REFRESH_DETALLE_PARTIDO");
			}
			actualizar();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Reloads by restarting. The fields are written back into the same intent, this instance
	 * finishes, and the intent starts again so onCreate fetches the match anew. Both
	 * overridePendingTransition(0, 0) calls drop the exit and enter animations, so the reload
	 * looks in place. A team name that was missing now travels as the text "null".
	 */
	public void actualizar(){
		getIntent().putExtra("idPartido", idPartido);
		getIntent().putExtra("equipoLocal", equipoLocal);
		getIntent().putExtra("equipoVisitante", equipoVisitante);
		finish();
		overridePendingTransition(0, 0);
		startActivity(getIntent());
		overridePendingTransition(0, 0);
	}
	
	private void crearAd(){
		// Leaves the interstitial field alone; any reload happens in createAd on a new AdManager
		// built without this activity.
		AdManager admanager = new AdManager();
		admanager.createAd();

	}
	
	/**
	 * Reuses the calendario menu resource, which must hold the refresh item that
	 * onOptionsItemSelected handles.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calendario, menu);
		return true;
	}
}
