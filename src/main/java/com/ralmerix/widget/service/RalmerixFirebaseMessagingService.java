/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads string
 * fields from the data map. It finds each team's preference key by that team's position in
 * Constantes.EQUIPOSextras. A notification is shown when the league is a key of
 * Constantes.NOTIFICACIONES and a team's preference is on, or when the action is "finJornada" and
 * its preference is on. The action and the state code choose the text, sound and icon, and the
 * league's NOTIFICACIONES value chooses whether a tap opens CalendarioActivity or
 * DetallePartidoActivity. Preferences come from the private file NOTIF_RussianWidget.
 */
package com.ralmerix.widget.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.CalendarioActivity;
import com.ralmerix.widget.activities.DetallePartidoActivity;
import com.ralmerix.widget.activities.WidgetActivity;
import com.ralmerix.widget.constants.Constantes;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class RalmerixFirebaseMessagingService extends FirebaseMessagingService {


	public RalmerixFirebaseMessagingService(){
		super();
	}


	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("DEBUG","action: "+remoteMessage.getData().get("action"));
		if(remoteMessage==null|| remoteMessage.getData()==null || remoteMessage.getData().size()<=0){
		} else {
			// Fields the message omits keep these defaults: 0 for the numeric ids and empty
			// strings for the rest.
			Map<String, String> data   = remoteMessage.getData();
			String              action = "";
			Integer idLocal  = 0;
			Integer idVisitante   = 0;
			String resultado       = "";
			String equipoLocal     = "";
			String equipoVisitante = "";
			String mensaje         = "";
			String idLiga          = "";
			Integer idPartido      = 0;
			String estado          = "";
			// Integer.valueOf throws NumberFormatException on a non-numeric "l", "v" or "p", and
			// the catch only logs it. Fields read before the bad key keep their values and later
			// ones keep their defaults, so a bad "v" leaves resultado, equipoLocal and everything
			// after them at their defaults.
			try {
				if (data.get("action") != null) {
					action = data.get("action");
				}
				if (data.get("l") != null) {
					idLocal = Integer.valueOf(data.get("l"));
				}
				if (data.get("v") != null) {
					idVisitante = Integer.valueOf(data.get("v"));
				}
				if (data.get("r") != null) {
					resultado = data.get("r");
				}
				if (data.get("h") != null) {
					equipoLocal = data.get("h");
				}
				if (data.get("a") != null) {
					equipoVisitante = data.get("a");
				}

				if (data.get("g") != null) {
					mensaje = data.get("g");
				}
				if (data.get("b") != null) {
					idLiga = data.get("b");
				}
				if (data.get("p") != null) {
					idPartido = Integer.valueOf(data.get("p"));
				}
				if (data.get("t") != null) {
					estado = data.get("t");
				}
			} catch (Exception e) {
				Log.d(getClass().toString(), "Error al recuperar la notificación");
			}

			// A team at index i of EQUIPOSextras maps to CHANNELS[i - 1], so a name found at index
			// 3 takes CHANNELS[2]. The loop never breaks, so if a name appears twice the last
			// match wins.
			String[] catalogo = Constantes.EQUIPOSextras;
			int i = 0;
			String canalLocal = "";
			String canalVisitante = "";
			for (String equipos : catalogo){
				if (equipos.equals(equipoLocal)) {
					canalLocal = Constantes.CHANNELS[i - 1];
				}
				if (equipos.equals(equipoVisitante)) {
					canalVisitante = Constantes.CHANNELS[i - 1];
				}
				i++;
			}

			Log.d("DEBUG","canalOcal: "+canalLocal);
			Log.d("DEBUG","canalVis: "+canalVisitante);

			SharedPreferences prefs =
					getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);

			// Team preferences default to false and the "finJornada" preference defaults to true,
			// so matchday notices show until the user turns them off explicitly.
			if ((Constantes.NOTIFICACIONES.containsKey(idLiga) && (prefs.getBoolean(canalLocal,false) ||
					prefs.getBoolean(canalVisitante,false))) || (action.equals("finJornada") && prefs.getBoolean("finJornada",true))){
				//Recoger datos
				Log.d("DEBUG", "resultado: " + resultado);

				// With equipoLocal "X", equipoVisitante "Y" and resultado "1-0", this gives "X - Y
				// 1-0". Only "finJornada" replaces it.
				String titulo = equipoLocal + " - " + equipoVisitante + " " + resultado;
				String ticker = "";
				String text = "";
				int icono = R.drawable.icono;

				Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// Actions other than these three pass the filter above but post nothing.
				if (action != null && (action.equals("gol") || action.equals("infoMatch") || action.equals("finJornada"))) {

					if (action != null && action.equals("gol")) {

						text = mensaje;
						ticker = getResources().getString(R.string.gol) + " " + resultado;

						// Builds the URI from the package name and the raw resource id.
						defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.gol);

						icono = R.drawable.icono;
					} else if (action != null && action.equals("infoMatch")) {

						defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.pito);
						// Unrecognised state codes keep the whistle icon but leave text and ticker
						// empty.
						if (estado.equals("C")) {
							text = getResources().getString(R.string.comienzoNotif);
							ticker = getResources().getString(R.string.comienzoNotif);
							icono = R.drawable.pito;
						} else if (estado.equals("HT")) {
							text = getResources().getString(R.string.descansoNotif);
							ticker = getResources().getString(R.string.descansoNotif);
							icono = R.drawable.pito;
						} else if (estado.equals("FT")) {
							text = getResources().getString(R.string.finalPartidoNotif);
							ticker = getResources().getString(R.string.finalPartidoNotif);
							icono = R.drawable.pito;
						} else if (estado.equals("AB")) {
							text = getResources().getString(R.string.suspendidoNotif);
							ticker = getResources().getString(R.string.suspendidoNotif);
							icono = R.drawable.pito;
						} else {
							icono = R.drawable.pito;
						}
					} else if (action.equals("finJornada")) {
						defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.pito);
						text = getResources().getString(R.string.notiFinConsulta);
						ticker = getResources().getString(R.string.notiFin);
						titulo = getResources().getString(R.string.notiFin);
						icono = R.drawable.pito;

					}
					Log.d("DEBUG", "canalVis: " + canalVisitante);
					// This channel-less builder is posted only below Android O. From O onward,
					// builderCanal is used instead.
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
							.setSmallIcon(icono)
							.setContentTitle(titulo)
							.setTicker(ticker)
							.setSound(defaultSoundUri)
							.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icono))
							.setContentText(text);

					Intent notificationIntent;

					if (action.equals("finJornada")) {
						notificationIntent = new Intent(this, CalendarioActivity.class);
					} else {
						// Only actions other than "finJornada" reach this line, and the filter
						// above admits them only when idLiga is a key of NOTIFICACIONES, so get
						// finds an entry. A nonzero value opens the calendar for the league, and
						// zero opens the match detail.
						if (Constantes.NOTIFICACIONES.get(idLiga).intValue() != 0) {
							notificationIntent = new Intent(this, CalendarioActivity.class);
							notificationIntent.putExtra("idliga", idLiga);
						} else {
							notificationIntent = new Intent(this, DetallePartidoActivity.class);
							notificationIntent.putExtra("idPartido", idPartido);
							notificationIntent.putExtra("equipoLocal", equipoLocal);
							notificationIntent.putExtra("idliga", idLiga);

							notificationIntent.putExtra("equipoVisitante", equipoVisitante);
						}
					}

					// A service context has no task of its own, so the activity needs a new task.
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Math.random() * 1000 + 1 truncates to a value from 1 to 1000, so idPartido 7
					// gives a request code from 7 to 7000. A missing idPartido of 0 always gives
					// 0.
					PendingIntent intent = PendingIntent.getActivity(this, idPartido * (int) (Math.random() * 1000 + 1), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					builder.setContentIntent(intent);
					PendingIntent resultPendingIntent = null;
					// The back stack places WidgetActivity under the opened screen. On Jelly Bean
					// and later this stacked intent replaces the plain one above.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
						stackBuilder.addParentStack(WidgetActivity.class);
						stackBuilder.addNextIntent(notificationIntent);
						// Request code 0 and filterEquals ignoring extras mean every notification
						// aimed at the same activity shares this PendingIntent.
						// FLAG_UPDATE_CURRENT overwrites its extras with those of the latest
						// message.
						resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
						builder.setContentIntent(resultPendingIntent);
					}

					NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

					builder.setAutoCancel(true);

					// Android O and later require a channel. Creating an existing id again leaves
					// its importance as it was.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_HIGH);
						notificationChannel.setDescription("Notifications regarding our products");
						notificationChannel.enableLights(true);
						notificationManager.createNotificationChannel(notificationChannel);
						NotificationCompat.Builder builderCanal = new NotificationCompat.Builder(getApplicationContext(), "id_product");
						builderCanal.setSmallIcon(icono)
								.setContentTitle(titulo)
								.setTicker(ticker)
								.setSound(defaultSoundUri)
								.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icono))
								.setContentText(text);
						// Every SDK level that reaches this branch is above Jelly Bean, so
						// resultPendingIntent has already been set.
						builderCanal.setContentIntent(resultPendingIntent);
						builderCanal.setAutoCancel(true);
						// Fixed notification ids mean each new message replaces the previous
						// notification instead of adding another.
						notificationManager.notify(0, builderCanal.build());
					} else {
						notificationManager.notify(1, builder.build());
					}
				}
			}
		}
	}

}
