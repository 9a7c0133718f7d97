/*
 * Lists notification channels as rows, each with a shield, a name and a toggle bound to a boolean
 * in the "NOTIF_RussianWidget" preferences. Team rows map by list position to Constantes.CHANNELS,
 * offset by one. The row named "finJornada" uses its own name as the key. The same key is read for
 * the toggle's starting state and passed to the row's listener, so both refer to one stored entry.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralmerix.widget.R;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.listener.NotificationOnCheckedChangeListener;
import com.ralmerix.widget.tos.EquipoNotificacion;

import java.util.List;

public class NotificacionesAdapter extends ArrayAdapter<EquipoNotificacion> {
	private final Context context;
	private final List<EquipoNotificacion> values;


	public NotificacionesAdapter(Context context, int textViewResourceId, List<EquipoNotificacion> values) {
		super(context, R.layout.notificaciones_adapter, values);
		Log.d("Adapter", "NotificacionesAdapter");
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView=null;
		rowView = inflater.inflate(R.layout.notificaciones_adapter, parent, false);
		ImageView escudo = (ImageView) rowView.findViewById(R.id.escudoEquipoNotif);
		TextView nombreNotif = (TextView) rowView.findViewById(R.id.nombreNotif);
		ToggleButton toggleButton=(ToggleButton) rowView.findViewById(R.id.togglebutton);
        SharedPreferences prefs = context.getSharedPreferences("NOTIF_RussianWidget", Context.MODE_PRIVATE);
		LinearLayout colorClasificacion = (LinearLayout) rowView.findViewById(R.id.colorClasificacion);
		EquipoNotificacion equipoNotificacion = values.get(position);
        // getEscudo is used directly as a drawable resource id.
        escudo.setImageResource(equipoNotificacion.getEscudo());
        if(!equipoNotificacion.getNombre().equals("finJornada")) {
            nombreNotif.setText(equipoNotificacion.getNombre());
            // Row position p reads CHANNELS[p - 1], so position 1 uses CHANNELS[0]; a team row at
            // position 0 would index -1, so position 0 must not be a team row. A missing key reads
            // as off.
            toggleButton.setChecked(prefs.getBoolean(Constantes.CHANNELS[position - 1], false));

            // The listener is attached after setChecked, so restoring the saved state does not
            // fire it; the row is freshly inflated, so no earlier listener is present.
            NotificationOnCheckedChangeListener notificationOnCheckedChangeListener=new NotificationOnCheckedChangeListener();
            notificationOnCheckedChangeListener.setCanal(Constantes.CHANNELS[position - 1]);
            toggleButton.setOnCheckedChangeListener(notificationOnCheckedChangeListener);
        }else{
            // The "finJornada" row shows R.string.notiFin rather than its raw name but still uses
            // that name as the preference key.
            nombreNotif.setText(R.string.notiFin);
            toggleButton.setChecked(prefs.getBoolean(equipoNotificacion.getNombre(), false));
            NotificationOnCheckedChangeListener notificationOnCheckedChangeListener=new NotificationOnCheckedChangeListener();
            notificationOnCheckedChangeListener.setCanal(equipoNotificacion.getNombre());
            toggleButton.setOnCheckedChangeListener(notificationOnCheckedChangeListener);
        }
		return rowView;
	}
}
