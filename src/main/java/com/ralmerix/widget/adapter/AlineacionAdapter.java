/*
 * Renders a list of Alineacion items for a ListView, one row per item, showing only the player
 * name from getNombre.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmerix.widget.R;
import com.ralmerix.widget.tos.Alineacion;

import java.util.List;

public class AlineacionAdapter extends ArrayAdapter<Alineacion> {
	  private final Context context;
	  private final List<Alineacion> values;

	  public AlineacionAdapter(Context context,int resource, List<Alineacion> values) {
	    super(context, R.layout.alineacion_adapter, values);
	    Log.d("Adapter", "DetalleAdapter");
	    this.context = context;
	    this.values = values;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     Alineacion partido = values.get(position);
	     
	      // Each call inflates a fresh alineacion_adapter row; attachToRoot is false so that the
	      // ListView attaches the row itself.
	      View rowView = inflater.inflate(R.layout.alineacion_adapter, parent,false);
	      
	     
	      TextView textViewJugador = (TextView) rowView.findViewById(R.id.jugadorAlineacion);
	      textViewJugador.setText(partido.getNombre());
	   
	    return rowView;
	  }


}
