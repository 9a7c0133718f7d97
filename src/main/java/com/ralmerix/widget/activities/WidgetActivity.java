/*
 * Builds the match-detail screen for one match: it reads the match id, both team names and both
 * template ids from the launching intent, then fetches the event, standings and scorers responses
 * as strings. Each response is parsed into a static field and bound to a ListView in one of four
 * icon-only tabs, and a fourth list of notification entries is built from constants. Before
 * binding, the standings list gets extra rows (blank, group header, column header, separator), so
 * the adapter can draw those rows apart from team rows. The static fields are shared by every
 * instance and are replaced on each onCreate. A banner ad loads on start, and an interstitial is
 * reloaded each time it closes.
 */
package com.ralmerix.widget.activities;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.adapter.ClasificacionAdapter;
import com.ralmerix.widget.adapter.DetalleAdapter;
import com.ralmerix.widget.adapter.GoleadoresAdapter;
import com.ralmerix.widget.adapter.NotificacionesAdapter;
import com.ralmerix.widget.ads.AdManager;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarClasificacionEquipo;
import com.ralmerix.widget.json.JsonRecuperarDetallePartido;
import com.ralmerix.widget.json.JsonRecuperarGoleadores;
import com.ralmerix.widget.json.JsonRecuperarPartido;
import com.ralmerix.widget.tos.ClasificacionEquipo;
import com.ralmerix.widget.tos.DetallePartido;
import com.ralmerix.widget.tos.EquipoNotificacion;
import com.ralmerix.widget.tos.EventoPartido;
import com.ralmerix.widget.tos.Goleadores;
import com.ralmerix.widget.utils.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class WidgetActivity extends AppCompatActivity {
	
	TabHost tabHost;
	private ListView clasificacionListView;
	private ListView goleadoresListView;
	private ListView eventosListView;
	private ListView notificacionesListView;
	/**
	 * These static lists and responses outlive the activity instance; a later onCreate overwrites
	 * them, but a branch that skips assignment leaves the previous values in place.
	 */
	static ArrayList<ClasificacionEquipo> clasificacion;
	static ArrayList<ClasificacionEquipo> clasificacionEliminatorias;
	static ArrayList<Goleadores> goleadores;
	static DetallePartido detallePartido;
	private static Integer idPlantillaLocal;
	private static Integer idPlantillaVisitante;
	private static String idPartido;
	private static String respuestaWS;
	private static String respuestaWSGoleadores;
	private static String respuestaWSEventos;
	private static String respuestaWSEliminatorias;
	
	/**
	 * Assigned in onCreate, so displayInterstitial must not run before onCreate has completed.
	 */
	private InterstitialAd interstitial;
	 
  /**
   * Shows the interstitial only when it is already loaded; when it is neither loaded nor loading,
   * it asks crearAd for a new ad instead of waiting.
   */
  public void displayInterstitial() {
    if (interstitial.isLoaded()) {
      interstitial.show();
    }else if (!interstitial.isLoading()) {
    	crearAd();
    }
  }
	
	/**
	 * Uses an AdManager built without an activity and asks it to create an ad; called from
	 * displayInterstitial and after the interstitial closes.
	 */
	private void crearAd() {
		 AdManager manager = new AdManager();
		 manager.createAd();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_activity_main);
		interstitial = new AdManager(this).getAd();
		// Closing the interstitial triggers another ad request, so the next displayInterstitial
		// call has something to show.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				crearAd();
			}
		});
		// The analytics event is logged only on API level 10 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
		FlurryAgent.logEvent("VER_DETALLE_PARTIDO_WIDGET");
		}
		
		AdView adview = (AdView) this.findViewById(R.id.adClasificacion);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		findViewById(R.id.adClasificacion).setVisibility(View.VISIBLE);

		// Obtener los datos que pasamos del intent
		Bundle extras = getIntent().getExtras();
		// Assumes the intent carries extras; a missing int extra reads as 0, so idPartido becomes
		// "0".
		idPartido = String.valueOf(extras.getInt("idPartido"));
		// String.valueOf turns a missing string extra into the text "null", which is then used as
		// the crest map key.
		String equipoLocal = String.valueOf(extras
				.getString("equipoLocal"));
		String equipoVisitante = String.valueOf(extras
				.getString("equipoVisitante"));
		idPlantillaLocal = extras.getInt("idPlantillaLocal");
		idPlantillaVisitante = extras.getInt("idPlantillaVisitante");

		Log.d("equipoLocal", "equipoLocal: " + equipoLocal);
		Log.d("equipoLocal", "equipoVisitante: " + equipoVisitante);

		// Hago la peticion
		String urlEventos = "http://futbol.example/soccer/api.php/rest/EventosPartidos/datosV2/idpartido/"
				+ idPartido + "&callback=?";
		// Turns off HTTP keep-alive for the JVM's URL connections before the first request; it is
		// set again before the standings and scorers requests.
		System.setProperty("http.KeepAlive", "false");
		// Only the raw events response is stored here; parsing waits until the tabs and other
		// lists are set up.
		respuestaWSEventos = JsonRecuperarPartido.getJSONdata(urlEventos);
		// Escudo equipos
		ImageView escudolocal = ((ImageView) findViewById(R.id.equipoLocal));
		escudolocal.setImageResource(Constantes.ESCUDOS_DRAWABLE.get(equipoLocal));
		ImageView escudovisitante = ((ImageView) findViewById(R.id.equipoVisitante));
		escudovisitante.setImageResource(Constantes.ESCUDOS_DRAWABLE.get(equipoVisitante));
	
		// Establecer las Tabs
		tabHost = (TabHost) findViewById(R.id.tabHost);
		// setup() is required before addTab when the TabHost comes from a layout rather than a
		// TabActivity.
		tabHost.setup();

		// Marcador
		TabSpec spec1 = tabHost.newTabSpec("TAB 1");
		spec1.setContent(R.id.tab1);
		Resources res = getResources(); // Resource object to get Drawables
		// The label is empty, so each tab is identified only by its drawable.
		spec1.setIndicator("", res.getDrawable(R.drawable.pito));

		// Clasificacion
		TabSpec spec2 = tabHost.newTabSpec("TAB 2");
		spec2.setIndicator("", res.getDrawable(R.drawable.podio));
		spec2.setContent(R.id.tab2);

		// Goleadores
		TabSpec spec3 = tabHost.newTabSpec("TAB 3");
		spec3.setContent(R.id.tab3);
		spec3.setIndicator("", res.getDrawable(R.drawable.botaoro));
		
		// Notificaciones
		TabSpec spec4 = tabHost.newTabSpec("TAB 4");
		spec4.setContent(R.id.tab4);
		spec4.setIndicator("", res.getDrawable(R.drawable.notifications));
		
		// Tabs are added in this order (match, standings, scorers, notifications), and the first
		// one is shown initially.
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);

		System.setProperty("http.KeepAlive", "false");

		// Recuperar clasificacion
		String urlClasificacion = "http://futbol.example/soccer/api.php/rest/Clasificacion/posicionesgrupo/idliga/295&callback=?";
		String urlGoleadores = "http://futbol.example/soccer/api.php/rest/Jugadores/goleadores/idliga/295&callback=?";

		// Both responses are fetched before parsing begins, so a parse failure in one does not
		// stop the other from being requested.
		respuestaWS = JsonRecuperarClasificacionEquipo
				.getJSONdata(urlClasificacion);
		respuestaWSGoleadores = JsonRecuperarGoleadores
				.getJSONdata(urlGoleadores);

		try {
			// The TIPOS_COMPETICION value for key "295" selects the parser: 1 uses the league
			// parser, 2 uses the group parser. Any other value leaves clasificacion as it was from
			// an earlier onCreate.
			if (Constantes.TIPOS_COMPETICION.get("295") == 1) {
				WidgetActivity.clasificacion = JsonRecuperarClasificacionEquipo
						.parseJSONdataLiga(respuestaWS);
			} else if (Constantes.TIPOS_COMPETICION.get("295") == 2) {
				WidgetActivity.clasificacion = JsonRecuperarClasificacionEquipo
						.parseJSONdataGrupos(respuestaWS);
				
			}
			// These empty objects act as padding rows: the blank standings row, the first and last
			// scorer rows, and the last event row.
			ClasificacionEquipo clasificacionEquipo = new ClasificacionEquipo();
			Goleadores goleador = new Goleadores();
			EventoPartido eventosPartido = new EventoPartido();
		
			
			if (clasificacion != null ) {

			
				if (Constantes.TIPOS_COMPETICION.get("295") == 1) {

					// In league mode, the same blank row object is placed at index 0 here and
					// appended again at the end.
					WidgetActivity.clasificacion.add(0, clasificacionEquipo);
				} else if (Constantes.TIPOS_COMPETICION.get("295") == 2) {

					// Insertar separador, cabecera de grupo y fila de columnas al cambiar de grupo
					String grupoAnterior = "-1";
					// The list grows during the loop, so size() is read again on every pass. For
					// groups A, A, B the result is G(A), C, A, A, separator, G(B), C, B.
					for (int i = 0; i < clasificacion.size(); i++) {
					
						String grupo = clasificacion.get(i).getGrupo();
						if (!grupo.equals(grupoAnterior)) {

							// The separator is skipped while grupoAnterior still holds its initial
							// "-1", so only the second and later groups get one.
							if (grupoAnterior != "-1") {

								
								ClasificacionEquipo clasificacionEquipoSeparador = new ClasificacionEquipo();
								clasificacionEquipoSeparador.setTipoFila("");
								WidgetActivity.clasificacion.add(i,
										clasificacionEquipoSeparador);
								// Moves i past the separator so the group header goes after it,
								// not in front of it.
								i = i + 1;
							}
							
							ClasificacionEquipo clasificacionEquipoGrupo = new ClasificacionEquipo();
							clasificacionEquipoGrupo.setTipoFila("G");
							clasificacionEquipoGrupo.setGrupo(grupo);
							WidgetActivity.clasificacion.add(i,
									clasificacionEquipoGrupo);
							clasificacionEquipo = new ClasificacionEquipo();
							clasificacionEquipo.setTipoFila("C");
							WidgetActivity.clasificacion.add(i + 1,
									clasificacionEquipo);
							// Jumping by two puts i back on the team row that was at i before the
							// inserts; the loop's i++ then moves to the next team.
							i = i + 2;
						}
						grupoAnterior = grupo;
					}
				}

				// In group mode, clasificacionEquipo now refers to the last column-header row, so
				// that same object is appended. In league mode it is the blank row.
				WidgetActivity.clasificacion.add(clasificacionEquipo);
				clasificacionListView = (ListView) findViewById(R.id.clasificacion);
				// Along with the padded list, the adapter gets both template ids and the same
				// "295" key used above.
				clasificacionListView.setAdapter(new ClasificacionAdapter(this, R.layout.clasificacion_adapter, clasificacion,idPlantillaLocal,idPlantillaVisitante, "295"));
			}

			// A null result leaves the scorers tab unbound; otherwise the same blank scorer object
			// is placed at both ends.
			WidgetActivity.goleadores = JsonRecuperarGoleadores.parseJSONdata(respuestaWSGoleadores);
			
			if (goleadores != null) {
	
				WidgetActivity.goleadores.add( 0,goleador);
				WidgetActivity.goleadores.add( goleador );
				goleadoresListView = (ListView) findViewById(R.id.goleadores);
				goleadoresListView.setAdapter(new GoleadoresAdapter(this, R.layout.goleadores_adapter, goleadores));
			}
			// Rellenamos el listado de notificaciones
			notificacionesListView = (ListView) findViewById(R.id.notificaciones);
			// The first entry is the fixed "finJornada" item with the app icon. The rest come from
			// EQUIPOSextras without its first and last elements; a length of 22 gives indices 1 to
			// 20. Every entry starts with its state false.
			ArrayList<EquipoNotificacion> equiposNotificaciones = new ArrayList<EquipoNotificacion>();
			EquipoNotificacion eqNot = new EquipoNotificacion();
			eqNot.setNombre("finJornada");
			eqNot.setEstado(false);
			eqNot.setEscudo(R.drawable.icono);
			equiposNotificaciones.add(eqNot);
			
			for (int i = 1; i < Constantes.EQUIPOSextras.length - 1; i++) {
				String equipo = Constantes.EQUIPOSextras[i];
				EquipoNotificacion equipoNotificacion = new EquipoNotificacion();
				equipoNotificacion.setNombre(equipo);
				equipoNotificacion.setEscudo(Constantes.ESCUDOS_DRAWABLE.get(equipo));
				equipoNotificacion.setEstado(false);
				equiposNotificaciones.add(equipoNotificacion);
			}
			notificacionesListView.setAdapter(new NotificacionesAdapter(this, R.layout.notificaciones_adapter, equiposNotificaciones));
			
			//Detalle partido
			detallePartido = JsonRecuperarDetallePartido.parseJSONdata(getApplicationContext(),respuestaWSEventos);
			if (detallePartido != null) {
				
				TextView golesLocal = (TextView) findViewById(R.id.golesLocal);
				TextView golesVisitante = (TextView) findViewById(R.id.golesVisitante);
				TextView estado = (TextView) findViewById(R.id.estado);
				golesLocal.setText(detallePartido.getGolesLocal().toString());
				golesVisitante.setText(detallePartido.getGolesVisitante()
						.toString());
				// Status codes map to texts: HT to half time, FT or TR to full time, AB to
				// suspended, Pen to penalties, and S to the match date. Any other code is shown
				// after the in-play label, and a null status leaves the layout text.
				if (detallePartido.getEstado() != null) {
					if (detallePartido.getEstado().equals("HT"))
						estado.setText(getString(R.string.descanso));
					else
						if (detallePartido.getEstado().equals("FT") || detallePartido.getEstado().equals("TR"))
						estado.setText(getString(R.string.finalPartido));
						else
							if (detallePartido.getEstado().equals("AB"))
							estado.setText(getString(R.string.suspendido));
							else
								if (detallePartido.getEstado().equals("Pen"))
								estado.setText(getString(R.string.penalties));
								else
									if (detallePartido.getEstado().equals("S"))
									estado.setText(detallePartido.getFecha());
									else
									estado.setText(getString(R.string.juego) + " - " + detallePartido.getEstado());
				}
				eventosListView = (ListView) findViewById(R.id.eventos);
				
				// A blank event is appended so the events list ends with an empty row.
				detallePartido.getEventos().add(eventosPartido);
				
				eventosListView.setAdapter(new DetalleAdapter(this,
						R.layout.detalleadapter, detallePartido.getEventos(),
						idPlantillaLocal, idPlantillaVisitante));
				
			}

		} catch (JSONException e) {
			// A JSONException is only printed, so any list not yet bound stays empty for this
			// screen.
			e.printStackTrace();
		}
		// The connectivity check runs after all requests were tried, so it only adds a toast and
		// does not stop the work above.
		if (!NetworkUtils.isOnline(getApplicationContext())) {
			// No hay datos que mostrar.
			Toast.makeText(getApplicationContext(), R.string.error,
					Toast.LENGTH_SHORT).show();
		}

	}

	static final int DIALOG_PROGRESS = 0;
	static final int DIALOG_SUCCESS = 1;
	static final int DIALOG_FAILED = 2;

}
