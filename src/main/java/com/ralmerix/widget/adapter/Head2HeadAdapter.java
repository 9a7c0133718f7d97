/*
 * Lists past meetings between two teams, mixing season header rows with match rows. An item whose
 * id is 0 is treated as a header and shows only its season. Any other id gets a match row with
 * date, teams, score and two optional buttons. Each button gets a fresh listener carrying the
 * match id and the team names, so a tap depends only on that row's data.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralmerix.utils.DateUtils;
import com.ralmerix.widget.R;
import com.ralmerix.widget.listener.AlineacionOnClickListener;
import com.ralmerix.widget.listener.DetallePartidoOnClickListener;
import com.ralmerix.widget.tos.Partido;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class Head2HeadAdapter extends ArrayAdapter<Partido> {
	private final Context context;
	private final List<Partido> values;


	public Head2HeadAdapter(Context context, int textViewResourceId, List<Partido> values) {
		super(context, R.layout.head2head_adapter, values);
		Log.d("Adapter", "H2HAdapter");
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DecimalFormat formatter = new DecimalFormat("00");

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView=null;
		Partido partido = values.get(position);
		//condiciones para escoger el layout del adaptador
		SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
		// Id 0 marks a header item; the two row kinds use different layouts and background
		// colours, so the season groups stand apart.
		if (partido.getId()!=0) {
			rowView = inflater.inflate(R.layout.head2head_adapter, parent, false);
			rowView.setBackgroundColor(context.getResources().getColor(R.color.feed_meta_dark_background));
			TextView fecha = (TextView) rowView.findViewById(R.id.fechaH2H);
            // The stored date must have at least ten characters: the first ten are the date part,
            // and the rest is the time, which is appended back after padding to form the string
            // passed to DateUtils.DateWithTimeZone.
            String fechaString=partido.getFecha().substring(0,10);
            String hora=partido.getFecha().substring(10);
            // Each pass more than doubles the length, so the loop ends, even for an empty time; the
            // parse reads only up to the minutes, so this gives the same time as padding with zeros.
            while(hora.length()<5){
                hora=hora+"0"+hora;
            }
			TextView equipoLocal = (TextView) rowView.findViewById(R.id.calendarioEquipoLocalH2H);
			TextView equipoVisitante = (TextView) rowView.findViewById(R.id.calendarioEquipoVisitanteH2H);
			TextView golesLocal = (TextView) rowView.findViewById(R.id.calendarioGolesLocH2H);
			TextView golesVisitante = (TextView) rowView.findViewById(R.id.calendarioGolesVisH2H);
			ImageButton imagenAlineacion = (ImageButton) rowView.findViewById(R.id.alineacion);
			ImageButton eventos=(ImageButton)rowView.findViewById(R.id.eventos);
            // Only the day, month and year of the returned date are shown, so the time part
            // matters only if the conversion moves the date.
            fecha.setText(s.format(DateUtils.DateWithTimeZone(fechaString+hora)));
			equipoLocal.setText(partido.getEquipoLocal());
			equipoVisitante.setText(partido.getEquipoVisitante());
			// Both goal counts must be non-null, since toString is called on them.
			golesLocal.setText(partido.getGolesLocal().toString());
			golesVisitante.setText(partido.getGolesVisitante().toString());
			//recuperacion de los eventos del partido
			if(partido.getGolesValidados()!=null&&partido.getGolesValidados().equals("1")) {
				// The events button is kept only when golesValidados is exactly "1"; null or any
				// other value hides it with GONE, so it takes no space in the row.
				DetallePartidoOnClickListener detallePartidoOnClickListener = new DetallePartidoOnClickListener();
				detallePartidoOnClickListener.setIdPartido(partido.getId());
                detallePartidoOnClickListener.setEquipoLocal(partido.getEquipoLocal());
                detallePartidoOnClickListener.setEquipoVisitante(partido.getEquipoVisitante());

				eventos.setOnClickListener(detallePartidoOnClickListener);
			}else{
				eventos.setVisibility(View.GONE);
			}
			//muestra las alineaciones en caso de que esten disponibles
			if (partido.getHayAlineacion()) {
				// The lineup listener receives the same match id and team names as the events
				// listener, through its own setters.
				AlineacionOnClickListener alineacionOnClickListener = new AlineacionOnClickListener();
				alineacionOnClickListener.setIdPartido(partido.getId());
				alineacionOnClickListener.setNombreLocal(partido.getEquipoLocal());
				alineacionOnClickListener.setNombreVisitante(partido.getEquipoVisitante());
				imagenAlineacion.setOnClickListener(alineacionOnClickListener);
			}else{
				imagenAlineacion.setVisibility(View.GONE);
			}
		}else{
			// Header rows use their own layout and background and show only the season text.
			rowView = inflater.inflate(R.layout.cabecera_head2head_adapter, parent, false);
			rowView.setBackgroundColor(context.getResources().getColor(R.color.meta_gray_dark));
			TextView temporada = (TextView) rowView.findViewById(R.id.temporadaH2H);
			temporada.setText(partido.getTemporada());
		}
		return rowView;
	}
}
