/*
 * Lets the user pick a team for one widget from a list and applies the choice. When online,
 * onCreate records the widget id, marks the widget unfinished in the shared preferences and
 * presets a cancelled result; offline it closes at once. A click on a team stores it under the
 * widget id, flags the widget as finished, refreshes it through RalmerixWidget.actualizarWidget
 * and sets an OK result, then requests the team's matches again and opens WidgetActivity for each
 * one involving the team. One entry instead opens a link from the resources, and every click ends
 * the activity.
 */
package com.ralmerix.widget.widget;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmerix.widget.R;
import com.ralmerix.widget.activities.WidgetActivity;
import com.ralmerix.widget.adapter.EquiposArrayAdapter;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.json.JsonRecuperarPartido;
import com.ralmerix.widget.tos.Partido;
import com.ralmerix.widget.utils.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;

public class RalmerixWidgetConfigureActivity extends ListActivity {

	/**
	 * The widget being configured; it stays invalid until onCreate reads it from the launching
	 * intent.
	 */
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	static final int DIALOG_PROGRESS = 0;
	static final int DIALOG_SUCCESS = 1;
	static final int DIALOG_FAILED = 2;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_config);
		// The ad is loaded before the network check, so it is requested even when the screen
		// closes straight away.
		AdRequest adRequest = new AdRequest.Builder().build();
		((AdView) findViewById(R.id.ad)).loadAd(adRequest);
		findViewById(R.id.ad).setVisibility(View.VISIBLE);
		if (NetworkUtils.isOnline(this.getApplicationContext())) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			widgetId = extras.getInt("idWidget");
			// The standard extra from the host decides the id; without it the id is the invalid
			// value.
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,

					AppWidgetManager.INVALID_APPWIDGET_ID);
			SharedPreferences prfs = this.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prfs.edit();
			// Marks configuration as unfinished; onListItemClick sets it true, and onDeleted
			// releases the id of a widget still marked false.
			editor.putBoolean(String.valueOf(widgetId) + "indOk", false);
			editor.commit();
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// A cancelled result is set up front so that backing out removes the new widget; the
			// host expects the widget id in the result.
			setResult(RESULT_CANCELED, resultValue);
			setListAdapter(new EquiposArrayAdapter(this, Constantes.EQUIPOSextras));
		} else {
			Toast.makeText(this.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
			// Finishing without setResult leaves the default cancelled result.
			this.finish();
		};
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (NetworkUtils.isOnline((this.getApplicationContext()))) {

			// Adapter items are team name strings; the chosen text becomes both the stored team
			// and the request parameter.
			String item = (String) this.getListAdapter().getItem(position);
			Toast.makeText(this, item, Toast.LENGTH_SHORT).show();
			// This entry only opens the link through ACTION_VIEW; nothing is stored and the result
			// stays cancelled.
			if (item.equals("LigaTweets")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.link_descarga)));
				this.startActivity(intent);
			} else {
				SharedPreferences prfs = this.getSharedPreferences("MisPreferencias2", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prfs.edit();
				editor.putString(String.valueOf(widgetId), item);
				editor.putBoolean(String.valueOf(widgetId) + "indOk", true);

				// The commit has to come before actualizarWidget, which reads the team back from
				// preferences.
				editor.commit();
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
				RalmerixWidget.actualizarWidget(this, appWidgetManager, widgetId);

				Intent intent = new Intent("com.ralmerix.appsWidgets.APPWIDGET_UPDATE");
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

				// The OK result carries the widget id, which the host needs in order to keep the
				// widget.
				this.setResult(RESULT_OK, intent);

			}
			// The lookup below runs for every clicked item, the link entry included.
			String equipo = item;

			String respuesta = JsonRecuperarPartido.getJSONdata("http://livescore.example/futbol/api.php/rest/PartidoLive/loadLive/idliga/295/equipo/" + equipo + "/callback=?");
			Log.d("MiWidget", "http://livescore.example/futbol/api.php/rest/Jornada/partidoEquipo/idliga/295/equipo/" + equipo + "/callback=?");
			Log.d("Miwidget", "respuesta" + respuesta);
			try {
				ArrayList<Partido> listaPartidos = JsonRecuperarPartido.parseJSONdata(respuesta);
				if (listaPartidos != null) {
					for (Partido partido : listaPartidos) {
						if (partido.getEquipoLocal().equals(equipo) || partido.getEquipoVisitante().equals(equipo)) {
	                        // These extras match those the widget's clasificacion tap sends, so
	                        // WidgetActivity opens the same way from both places; each matching
	                        // match starts its own activity.
	                        Intent intent = new Intent(this.getApplicationContext(),WidgetActivity.class);
							intent.putExtra("idPartido",partido.getId());
							intent.putExtra("equipoLocal",partido.getEscudoLocal());
							intent.putExtra("equipoVisitante",partido.getEscudoVisitante());
							intent.putExtra("equipoLocal",partido.getEquipoLocal());
							intent.putExtra("equipoVisitante",partido.getEquipoVisitante());
							intent.putExtra("idPlantillaVisitante",partido.getIdPlantillaVisitante());
							intent.putExtra("idPlantillaLocal",partido.getIdPlantillaLocal());
							intent.putExtra("golesLocal",partido.getGolesLocal());
							intent.putExtra("golesVisitante",partido.getGolesVisitante());
							startActivity(intent);

						}
					}
				}
			} catch (JSONException e) {

				// A parse failure is only logged; the activity still finishes below.
				e.printStackTrace();
			}

		} else {

			Toast.makeText(this.getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();

		}
		this.finish();

	}

}
