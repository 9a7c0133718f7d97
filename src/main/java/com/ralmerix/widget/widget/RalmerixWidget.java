/*
 * Drives a home-screen widget that shows one match for the team stored per widget: two goal
 * counts, both crests, the day and either a kick-off time or a status text. onUpdate and the
 * refresh broadcast in onReceive both call actualizarWidget, which requests match data for the
 * stored team, parses it into the static listaPartidos and pushes the views from buildUpdate.
 * Offline, onUpdate draws buildUpdateSinConexion from values buildUpdate saved earlier. State
 * lives in the private preferences file, keyed by the widget id alone (the team) or the id plus a
 * suffix, and in static fields shared by every widget instance.
 */
package com.ralmerix.widget.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralmerix.utils.DateUtils;
import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.WidgetActivity;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarPartido;
import com.ralmerix.widget.tos.Partido;
import com.ralmerix.widget.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public class RalmerixWidget extends AppWidgetProvider {

	/**
	 * Raw response text from the last request, overwritten by each actualizarWidget call that has
	 * a team.
	 */
	static String respuestaWS;
	/**
	 * Matches from the latest successful parse, shared by all widgets; a failed parse leaves the
	 * previous list in place for buildUpdate.
	 */
	static ArrayList<Partido> listaPartidos;
	/**
	 * Retry budget used by buildUpdate when no match list exists; lowered by one per nested retry
	 * and set back to 5 after each build.
	 */
	static Integer reintentos = 5;
	/**
	 * The framework update action, reused as the action of the refresh button's broadcast;
	 * onReceive tells the two apart by the single-id extra.
	 */
	static String AW_UPDATE = AppWidgetManager.ACTION_APPWIDGET_UPDATE;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Manual refresh broadcasts, addressed to this provider, arrive here; offline or untargeted
		// broadcasts fall through to the default handling only.
		if (intent.getAction().equals(AW_UPDATE) && NetworkUtils.isOnline(context)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// The framework's own update broadcast carries an id array rather than this single id,
			// so it gets the invalid value here and is left to super.onReceive, which forwards it
			// to onUpdate.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// A missing extra gives the invalid id, which is treated as no widget.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				Toast.makeText(context, R.string.actualizar, Toast.LENGTH_SHORT).show();
				actualizarWidget(context, appWidgetManager, appWidgetId);
			}

		}
		// Runs for every broadcast; the refresh broadcast has no id array, so the base class does
		// not pass it on to onUpdate.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Connectivity is checked again for each widget, so a drop partway through leaves later
		// widgets on their saved values.
		for (int i = 0; i < appWidgetIds.length; i++) {

			if (NetworkUtils.isOnline(context)) {
				actualizarWidget(context, appWidgetManager, appWidgetIds[i]);
			} else {
				appWidgetManager.updateAppWidget(appWidgetIds[i], buildUpdateSinConexion(context, appWidgetIds[i]));
			}
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		SharedPreferences prfs = context.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prfs.edit();
		for (int i = 0; i < appWidgetIds.length; i++) {
			// A widget whose configuration never finished still has indOk false, set when the
			// configuration screen opens, so its id is also released through an AppWidgetHost; a
			// missing flag defaults to true and skips this.
			if (!prfs.getBoolean(String.valueOf(appWidgetIds[i]) + "indOk", true)) {
				AppWidgetHost host = new AppWidgetHost(context, 1);
				host.deleteAppWidgetId(appWidgetIds[i]);
			}
			// Removes the team entry and the cached display values for the deleted id.
			editor.remove(String.valueOf(appWidgetIds[i]));
			editor.remove(String.valueOf(appWidgetIds[i]) + "indOk");
			editor.remove(String.valueOf(appWidgetIds[i]) + "local");
			editor.remove(String.valueOf(appWidgetIds[i]) + "visitante");
			editor.remove(String.valueOf(appWidgetIds[i]) + "estado");
			editor.remove(String.valueOf(appWidgetIds[i]) + "fecha");
			editor.remove(String.valueOf(appWidgetIds[i]) + "golesLocal");
			editor.remove(String.valueOf(appWidgetIds[i]) + "golesVisitante");
		}
		// One commit after the loop writes all removals together.
		editor.commit();
		super.onDeleted(context, appWidgetIds);

	}

	/**
	 * Builds the view from the shared match list, saves the shown match to preferences for offline
	 * use and wires the three click targets; returns null for the invalid id.
	 */
	private static RemoteViews buildUpdate(Context context, int appWidgetId) {
		RemoteViews views = null;
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			views = new RemoteViews(context.getPackageName(), R.layout.activity_main);
			SharedPreferences prfs = context.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE);
			String widgetId = String.valueOf(appWidgetId);

			Intent configuracion = new Intent(context, RalmerixWidgetConfigureActivity.class);
			configuracion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			configuracion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// The widget id as request code keeps each widget's PendingIntent distinct, since
			// differing extras alone do not make two PendingIntents differ; FLAG_UPDATE_CURRENT
			// replaces the extras of an existing one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, configuracion, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.background, pendingIntent);

			// Tapping the refresh button sends AW_UPDATE with this single id back to this
			// provider, where onReceive handles it.
			Intent actualizar = new Intent(context, RalmerixWidget.class).setAction(AW_UPDATE);
			actualizar.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent pendingActualizar = PendingIntent.getBroadcast(context, appWidgetId, actualizar, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.actualizar, pendingActualizar);

			// The chosen team is stored under the bare widget id; without one a fixed team name is
			// used.
			String equipo = prfs.getString(widgetId, "Barcelona");
			if (listaPartidos != null) {
				// The loop does not stop at the first hit, so when several matches involve the
				// team the last one in the list sets the views, the saved values and the click
				// intent.
				for (Partido partido : listaPartidos) {
					if (partido.getEquipoLocal().equals(equipo) || partido.getEquipoVisitante().equals(equipo)) {
						views.setTextViewText(R.id.golesLocal, partido.getGolesLocal().toString());
						views.setTextViewText(R.id.golesVisitante, partido.getGolesVisitante().toString());
						if (partido.getFecha() != null && !partido.getFecha().equals("")) {
							// The first 10 characters are taken as the date and the rest as the
							// time; an empty date leaves the day and time as they were.
							String fechaString = partido.getFecha().substring(0, 10);
							String hora = partido.getFecha().substring(10);
							while (hora.length() < 5)
								hora = hora + "0" + hora;
							Date fechaPartido = DateUtils.DateWithTimeZone(fechaString + hora);
							// Date.getMonth is zero-based, the same order ObtenerMes indexes by: 0
							// gives the first month's string.
							String mes = ObtenerMes(context, fechaPartido.getMonth());
							CharSequence diaLetras = context.getString(R.string.hora, fechaPartido.getDate(), mes);
							views.setTextViewText(R.id.dia, diaLetras);
							if (partido.getEstado() != null) {
								if (partido.getEstado().equals("S")) {
									// The two-digit pattern pads the clock, so 9 hours and 5
									// minutes shows as 09:05.
									DecimalFormat df = new DecimalFormat("00");
									views.setTextViewText(R.id.hora, df.format(fechaPartido.getHours()) + ":" + df.format(fechaPartido.getMinutes()));
								} else if (partido.getEstado().equals("HT")) {
									views.setTextViewText(R.id.hora, context.getString(R.string.descanso));
								} else if (partido.getEstado().equals("FT") || partido.getEstado().equals("TR")) {
									views.setTextViewText(R.id.hora, context.getString(R.string.finalPartido));
								} else if (partido.getEstado().equals("AB")) {
									views.setTextViewText(R.id.hora, context.getString(R.string.suspendido));
								} else {
									// Any other status code is shown after the juego text and a
									// dash, so an unknown code still appears.
									views.setTextViewText(R.id.hora, context.getString(R.string.juego)+" - "+partido.getEstado());
								}
							}
						}
						// Linear scan of the crest table for a key equal to the home team name;
						// with no hit the image keeps its layout default.
						for (Map.Entry<String, Integer> entry : Constantes.ESCUDOS_DRAWABLE.entrySet()) {
							if (partido.getEquipoLocal().equals(entry.getKey())) {
								views.setImageViewResource(R.id.equipoLocal, entry.getValue());
								break;
							}
						}
						for (Map.Entry<String, Integer> entry : Constantes.ESCUDOS_DRAWABLE.entrySet()) {
							if (partido.getEquipoVisitante() != null && partido.getEquipoVisitante().equals(entry.getKey())) {
								views.setImageViewResource(R.id.equipoVisitante, entry.getValue());
								break;
							}
						}
						SharedPreferences.Editor editor = prfs.edit();
						// The team names are saved, since the offline redraw looks the crests up by
						// team name.
						editor.putString(widgetId + "local", partido.getEquipoLocal());
						editor.putString(widgetId + "visitante", partido.getEquipoVisitante());
						// An empty date is not saved, so the last non-empty date for this widget
						// stays for the offline view.
						if (partido.getFecha() != null && !partido.getFecha().equals("")) {
							editor.putString(widgetId + "fecha", partido.getFecha());
						}
						editor.putString(widgetId + "estado", partido.getEstado());
						editor.putString(widgetId + "golesLocal", partido.getGolesLocal().toString());
						editor.putString(widgetId + "golesVisitante", partido.getGolesVisitante().toString());
						editor.putInt(widgetId + "idPartido", partido.getId());
						editor.putInt(widgetId + "idPlantillaLocal", partido.getIdPlantillaLocal());
						editor.putInt(widgetId + "idPlantillaVisitante", partido.getIdPlantillaVisitante());
						// Tapping the clasificacion view opens WidgetActivity with this match's
						// id, team names, squad ids and goals; the configuration screen sends the
						// same extras.
						Intent clasificacion = new Intent(context, WidgetActivity.class);
						clasificacion.putExtra("idPartido", partido.getId());
						clasificacion.putExtra("equipoLocal", partido.getEquipoLocal());
						clasificacion.putExtra("equipoVisitante", partido.getEquipoVisitante());
						clasificacion.putExtra("idPlantillaVisitante", partido.getIdPlantillaVisitante());
						clasificacion.putExtra("idPlantillaLocal", partido.getIdPlantillaLocal());
						clasificacion.putExtra("golesLocal", partido.getGolesLocal());
						clasificacion.putExtra("golesVisitante", partido.getGolesVisitante());
						// Same request code as the configuration PendingIntent, but the different
						// target activity keeps the two from replacing each other.
						PendingIntent pending = PendingIntent.getActivity(context, appWidgetId, clasificacion, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.clasificacion, pending);
						// Committed once for each matching match, after all its values are put.
						editor.commit();
					}

				}
			} else {
				// Sin datos: se reintenta la descarga mientras queden reintentos
				if (reintentos >= 0) {
					reintentos = reintentos - 1;
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					actualizarWidget(context, appWidgetManager, appWidgetId);
				} else {
					Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show();
				}
			}
			// Reset after every build, including each nested retry as it returns, so the next
			// update starts with the full budget.
			reintentos = 5;

			Log.d("MiWidget", "Devolvemos");
		}
		return views;
	}

	/**
	 * Redraws the widget from the values buildUpdate last saved for this id, with the same
	 * configuration and refresh targets but no match-details target; keys never saved fall back to
	 * fixed defaults, so a widget drawn before any online update shows zero scores and no date.
	 */
	private static RemoteViews buildUpdateSinConexion(Context context, int appWidgetId) {
		RemoteViews views = null;
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			views = new RemoteViews(context.getPackageName(), R.layout.activity_main);
			Intent configuracion = new Intent(context, RalmerixWidgetConfigureActivity.class);
			configuracion.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			configuracion.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, configuracion, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.background, pendingIntent);
			String widgetId = String.valueOf(appWidgetId);
			SharedPreferences prfs = context.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE);
			String equipoLocal = prfs.getString(widgetId + "local", "Barcelona.png");
			String equipoVisitante = prfs.getString(widgetId + "visitante", "Madrid.png");
			String estado = prfs.getString(widgetId + "estado", "S");
			String golesLocal = prfs.getString(widgetId + "golesLocal", "0");
			String golesVisitante = prfs.getString(widgetId + "golesVisitante", "0");
			String fecha = prfs.getString(widgetId + "fecha", "0");

			Intent actualizar = new Intent(context, RalmerixWidget.class).setAction(AW_UPDATE);
			actualizar.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent pendingActualizar = PendingIntent.getBroadcast(context, appWidgetId, actualizar, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.actualizar, pendingActualizar);
			views.setTextViewText(R.id.golesLocal, golesLocal);
			views.setTextViewText(R.id.golesVisitante, golesVisitante);

			// "0" is the default that means no date was saved; otherwise the same 10-character
			// split as in buildUpdate follows.
			if (fecha != null && !fecha.equals("0")) {
				String fechaString = fecha.substring(0, 10);
				String hora = fecha.substring(10);
				while (hora.length() < 5)
					hora = hora + "0" + hora;
				Date fechaPartido = DateUtils.DateWithTimeZone(fechaString + hora);
				String mes = ObtenerMes(context, fechaPartido.getMonth());
				CharSequence diaLetras = context.getString(R.string.hora, fechaPartido.getDate(), mes);
				DecimalFormat df = new DecimalFormat("00");
				views.setTextViewText(R.id.dia, diaLetras);
				if (estado != null) {

					if (estado.equals("S")) {
						views.setTextViewText(R.id.hora, df.format(fechaPartido.getHours()) + ":" + df.format(fechaPartido.getMinutes()));
					} else if (estado.equals("HT")) {
						views.setTextViewText(R.id.hora, context.getString(R.string.descanso));
					} else if (estado.equals("FT") || estado.equals("TR")) {
						views.setTextViewText(R.id.hora, context.getString(R.string.finalPartido));
					} else if (estado.equals("AB")) {
						views.setTextViewText(R.id.hora, context.getString(R.string.suspendido));
					} else {
						// Unlike buildUpdate, an unknown status code is shown alone, without the
						// juego prefix.
						views.setTextViewText(R.id.hora, estado);
					}
				}
			}

			// Matches the saved team names against the crest table keys.
			for (Map.Entry<String, Integer> entry : Constantes.ESCUDOS_DRAWABLE.entrySet()) {
				if (equipoLocal != null && equipoLocal.equals(entry.getKey())) {
					views.setImageViewResource(R.id.equipoLocal, entry.getValue());
					break;
				}
			}
			for (Map.Entry<String, Integer> entry : Constantes.ESCUDOS_DRAWABLE.entrySet()) {
				if (equipoVisitante != null && equipoVisitante.equals(entry.getKey())) {
					views.setImageViewResource(R.id.equipoVisitante, entry.getValue());
					break;
				}
			}
		}
		return views;
	}

	/**
	 * Refreshes one widget: reads its team, requests and parses match data into listaPartidos,
	 * then pushes buildUpdate's views; the parse has to come first because buildUpdate reads only
	 * the static list. Called from onReceive, onUpdate, the configuration screen and buildUpdate's
	 * retry path.
	 */
	public static void actualizarWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// Turns off HTTP keep-alive for URL connections in this process before the request is
		// made.
		System.setProperty("http.KeepAlive", "false");
		String widgetId = String.valueOf(appWidgetId);

		// An empty default marks a widget with no chosen team; it is left untouched, with no
		// request and no view update.
		String equipo = context.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE).getString(widgetId, "");
		if (!equipo.equals("")) {
			// The team name goes into the request path exactly as stored.
			respuestaWS = JsonRecuperarPartido.getJSONdata("http://livescore.example/futbol/api.php/rest/PartidoLive/loadLive/idliga/295/equipo/" + equipo + "/callback=?");
			Log.d("MiWidget", "http://livescore.example/futbol/api.php/rest/Jornada/partidoEquipo/idliga/295/equipo/" + equipo + "/callback=?");
			Log.d("Miwidget", "respuesta" + respuestaWS);
			try {
				// On JSONException only the stack trace is printed, and buildUpdate still runs
				// with whatever listaPartidos already held.
				listaPartidos = JsonRecuperarPartido.parseJSONdata(respuestaWS);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			appWidgetManager.updateAppWidget(appWidgetId, buildUpdate(context, appWidgetId));
		}
	}

	/**
	 * Maps a zero-based month index to its localized name from string resources: 0 returns the
	 * enero string and 11 the diciembre string, and any index outside 0 to 11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String ObtenerMes(Context context, int mes) {

		String[] meses = {context.getString(R.string.enero), context.getString(R.string.febrero), context.getString(R.string.marzo), context.getString(R.string.abril), context.getString(R.string.mayo), context.getString(R.string.junio), context
				.getString(R.string.julio), context.getString(R.string.agosto), context.getString(R.string.septiembre), context.getString(R.string.octubre), context.getString(R.string.noviembre), context.getString(R.string.diciembre)};

		return meses[mes];
	}

	/**
	 * Parses a dash-separated year-month-day string in the default time zone; unparseable text
	 * yields null, and text after the day is ignored because DateFormat.parse needs only a leading
	 * match.
	 */
	public static Date StringToFecha(String Fecha) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date fecha = null;

		try {

			fecha = sdf.parse(Fecha);

		} catch (ParseException ex) {

		}

		return fecha;

	}

}
