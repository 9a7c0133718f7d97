/*
 * Renders the top-scorers table. Position 0 is a header row with column labels. Each following
 * position is a scorer showing shield, name, goal count and rank. The final item is inflated but
 * left unfilled. The rank shown is the list index, so the list must already be in scoring order,
 * with a placeholder item at position 0.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerix.widget.R;
import com.ralmerix.widget.tos.Goleadores;

import java.util.List;

public class GoleadoresAdapter extends ArrayAdapter<Goleadores> {
	private final Context context;
	private final List<Goleadores> values;


	public GoleadoresAdapter(Context context, int textViewResourceId, List<Goleadores> values) {
		super(context, R.layout.goleadores_adapter, values);
		Log.d("Adapter", "GoleadoresAdapter");
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView=null;
		rowView = inflater.inflate(R.layout.goleadores_adapter, parent, false);
		TextView numGoles = (TextView) rowView.findViewById(R.id.numgoles);
		ImageView escudo = (ImageView) rowView.findViewById(R.id.escudoEquipo);
		TextView nombre = (TextView) rowView.findViewById(R.id.nombre);
		TextView puestoGoleador = (TextView) rowView.findViewById(R.id.puesto);
		LinearLayout colorClasificacion = (LinearLayout) rowView.findViewById(R.id.colorClasificacion);
		LinearLayout layoutNombre = (LinearLayout) rowView.findViewById(R.id.layoutNombre);
        Goleadores goleador = values.get(position);
        // With a single item, position 0 is also the last one, so not even the header labels are
        // set.
        if(position!=values.size()-1) {

            if (position == 0) {
                nombre.setText(R.string.jugador);
                layoutNombre.setGravity(Gravity.CENTER_VERTICAL);
                numGoles.setText("G");
                puestoGoleador.setText("POS");
            } else {
                // Dropping the last four characters turns a name such as "escudo.png" into
                // "escudo", looked up as a drawable in this package; the shield string must have
                // at least four characters.
                String escudoNombre = goleador.getEscudo().substring(0, goleador.getEscudo().length() - 4);
                escudo.setImageResource(context.getResources().getIdentifier(escudoNombre, "drawable", context.getPackageName()));
                nombre.setText(goleador.getNombre());
                numGoles.setText(goleador.getGoles().toString());
                // The rank equals the list position: the item at index 1 is shown as 1 because
                // index 0 holds the header.
                puestoGoleador.setText(String.valueOf(position));

            }
        }

		return rowView;
    }
}
