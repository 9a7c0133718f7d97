/*
 * Renders a league standings table in which each item becomes a team row, a column-header row, a
 * group header or a spacer. The choice depends on the competition type looked up by idliga in
 * Constantes and on each item's getTipoFila. Teams get a shield, points, played, won, drawn and
 * lost counts and a rank. A side colour bar is painted when the rank appears in the league's
 * green, yellow or red position lists. Type 1 uses the list index as the rank; type 2 uses each
 * item's stored position and mixes in group headers.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerix.widget.R;
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.tos.ClasificacionEquipo;

import java.util.Arrays;
import java.util.List;

public class ClasificacionAdapter extends ArrayAdapter<ClasificacionEquipo> {
	private final Context context;
	private final List<ClasificacionEquipo> values;
	private final Integer idPlantillaLocal;
	private final Integer idPlantillaVisitante;
	/**
	 * League key used to look up the competition type and the green, yellow and red position lists
	 * in Constantes.
	 */
	private final String idliga;


	public ClasificacionAdapter(Context context, int textViewResourceId, List<ClasificacionEquipo> values,Integer idPlantillaLocal,Integer idPlantillaVisitante,String idliga) {
		super(context, R.layout.clasificacion_adapter, values);
		Log.d("Adapter", "DetalleAdapter");

		this.context = context;
		this.values = values;
		this.idPlantillaLocal=idPlantillaLocal;
		this.idPlantillaVisitante=idPlantillaVisitante;
		this.idliga=idliga;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so each row starts from its layout's defaults and no
		// value set for another item carries over.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView=null;
		ClasificacionEquipo clasificacionEquipo = values.get(position);
		// getTipoFila must not be null, since equals is called on it; "G" rows get the
		// group-header layout and all others the standard row layout.
		if (clasificacionEquipo.getTipoFila().equals("G")) {
			rowView = inflater.inflate(R.layout.clasificacion_adapter_grupo, parent, false);
		} else {
			rowView = inflater.inflate(R.layout.clasificacion_adapter, parent, false);
		}
		TextView puntosText = (TextView) rowView.findViewById(R.id.puntosEquipo);
		ImageView escudo = (ImageView) rowView.findViewById(R.id.escudoEquipo);
		TextView posicion = (TextView) rowView.findViewById(R.id.posicion);
		TextView partidosJugados = (TextView) rowView.findViewById(R.id.partidosJugados);
		TextView partidosGanados = (TextView) rowView.findViewById(R.id.partidosGanados);
		TextView partidosEmpatados = (TextView) rowView.findViewById(R.id.partidosEmpatados);
		TextView partidosPerdidos = (TextView) rowView.findViewById(R.id.partidosPerdidos);
		TextView cabeceraGrupo = (TextView) rowView.findViewById(R.id.cabeceraGrupo);
        TextView cabeceraEquipoLocal = (TextView) rowView.findViewById(R.id.escudoLocal);
        TextView cabeceraEquipoVisitante = (TextView) rowView.findViewById(R.id.escudoVisitante);
        TextView golesLocal = (TextView) rowView.findViewById(R.id.golesLocal);
        TextView golesVisitante= (TextView) rowView.findViewById(R.id.golesVisitante);


		LinearLayout colorClasificacion = (LinearLayout) rowView.findViewById(R.id.colorClasificacion);

		Log.d("VALUESLENGTH: "+values.size(),"VALUESLENGTH: "+values.size());
        // The last item is inflated but left unfilled in both competition types, so it shows only
        // its layout defaults; with 20 items, for example, position 19 comes back blank.
        if(position!=values.size()-1) {
            // Type 1 is a single table: position 0 is the column-header row and every later
            // position is a team whose displayed rank is its list index.
            if (Constantes.TIPOS_COMPETICION.get(idliga) == 1) {
                if (position == 0) {
                    colorClasificacion.setVisibility(View.GONE);
                    puntosText.setText("PTS");
                    posicion.setText("POS");
                    partidosPerdidos.setText("PP");
                    partidosGanados.setText("PG");
                    partidosEmpatados.setText("PE");
                    partidosJugados.setText("PJ");
                } else {
                    // Dropping the last four characters turns a name such as "escudo.png" into
                    // "escudo", which getIdentifier resolves among this package's drawables; the
                    // shield string must have at least four characters.
                    String escudoNombre = clasificacionEquipo.getEscudo().substring(0, clasificacionEquipo.getEscudo().length() - 4);
                    escudo.setImageResource(context.getResources().getIdentifier(escudoNombre, "drawable", context.getPackageName()));
                    puntosText.setText(clasificacionEquipo.getPuntos().toString());
                    posicion.setText(String.valueOf(position));
                    partidosJugados.setText(clasificacionEquipo.getPartidosJugados().toString());
                    partidosGanados.setText(clasificacionEquipo.getPartidosGanados().toString());
                    partidosEmpatados.setText(clasificacionEquipo.getPartidosEmpatados().toString());
                    partidosPerdidos.setText(clasificacionEquipo.getPartidosPerdidos().toString());
                    // The three checks run in turn without stopping, so a rank found in several
                    // lists gets the later colour: a rank in both the green and red lists ends up
                    // red. Ranks are compared as strings, for example "3".
                    if (Arrays.asList(Constantes.POSITION_GREEN.get(idliga)).contains(String.valueOf(position))) {
                        colorClasificacion.setBackgroundColor(Color.GREEN);
                    }
                    if (Arrays.asList(Constantes.POSITION_YELLOW.get(idliga)).contains(String.valueOf(position))) {
                        colorClasificacion.setBackgroundColor(Color.YELLOW);
                    }
                    if (Arrays.asList(Constantes.POSITION_RED.get(idliga)).contains(String.valueOf(position))) {
                        colorClasificacion.setBackgroundColor(Color.RED);
                    }
                }
            } else if (Constantes.TIPOS_COMPETICION.get(idliga) == 2) {

                // In type 2 a row with a non-empty shield is a team; its rank comes from
                // getPosicion rather than the list index, so the shown rank is independent of
                // where the row sits in the list.
                if (clasificacionEquipo.getEscudo() != null&&!clasificacionEquipo.getEscudo().equals("")) {
                    String escudoNombre = clasificacionEquipo.getEscudo().substring(0, clasificacionEquipo.getEscudo().length() - 4);
                    escudo.setImageResource(context.getResources().getIdentifier(escudoNombre, "drawable", context.getPackageName()));
                    puntosText.setText(clasificacionEquipo.getPuntos().toString());
                    posicion.setText(clasificacionEquipo.getPosicion().toString());
                    partidosJugados.setText(clasificacionEquipo.getPartidosJugados().toString());
                    partidosGanados.setText(clasificacionEquipo.getPartidosGanados().toString());
                    partidosEmpatados.setText(clasificacionEquipo.getPartidosEmpatados().toString());
                    partidosPerdidos.setText(clasificacionEquipo.getPartidosPerdidos().toString());
                    // Same colour rule as type 1, where the last matching list wins, but keyed on
                    // the stored position.
                    if (Arrays.asList(Constantes.POSITION_GREEN.get(idliga)).contains(clasificacionEquipo.getPosicion().toString())) {
                        colorClasificacion.setBackgroundColor(Color.GREEN);
                    }
                    if (Arrays.asList(Constantes.POSITION_YELLOW.get(idliga)).contains(clasificacionEquipo.getPosicion().toString())) {
                        colorClasificacion.setBackgroundColor(Color.YELLOW);
                    }
                    if (Arrays.asList(Constantes.POSITION_RED.get(idliga)).contains(clasificacionEquipo.getPosicion().toString())) {
                        colorClasificacion.setBackgroundColor(Color.RED);
                    }
                }else{

                    // Rows without a shield are chosen by getTipoFila: "" is a spacer with the
                    // colour bar hidden, "C" is a column-header row and "G" is a group header; any
                    // other value leaves the row at its layout defaults.
                    if(clasificacionEquipo.getTipoFila().equals("")) {
                        colorClasificacion.setVisibility(View.GONE);
                    }else if (clasificacionEquipo.getTipoFila().equals("C")){
                        colorClasificacion.setVisibility(View.GONE);
                        puntosText.setText("PTS");
                        posicion.setText("POS");
                        partidosPerdidos.setText("PP");
                        partidosGanados.setText("PG");
                        partidosEmpatados.setText("PE");
                        partidosJugados.setText("PJ");
                    }else if (clasificacionEquipo.getTipoFila().equals("G")){

                        // Only cabeceraGrupo is set here, from the group layout inflated above for
                        // "G" rows; the group value fills the placeholder in R.string.grupo.
                        cabeceraGrupo.setText(context.getString(R.string.grupo,clasificacionEquipo.getGrupo()));
                    }

                }
            }
        }

		return rowView;
	}
}
