/*
 * Renders Partido items as calendar rows of two kinds, picked by the item's id. An id of 0 gives a
 * round header showing only the fecha text. Any other id gives a match row with status, team
 * names, score (penalties in parentheses), and up to four action buttons. Whether the lineup,
 * head-to-head and events buttons are wired or hidden depends on per-league Boolean maps in
 * Constantes keyed by idliga.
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
import com.ralmerix.widget.constants.Constantes;
import com.ralmerix.widget.listener.AlineacionOnClickListener;
import com.ralmerix.widget.listener.DetallePartidoOnClickListener;
import com.ralmerix.widget.listener.Head2HeadOnClickListener;
import com.ralmerix.widget.listener.ResumenOnClickListener;
import com.ralmerix.widget.tos.Partido;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

public class CalendarioAdapter extends ArrayAdapter<Partido> {
	  private final Context context;
	  private final List<Partido> values;
	  /**
	   * Key into the Constantes ALINEACION, H2H and EVENTOS maps, which decide the buttons shown
	   * on match rows.
	   */
	  private final String idliga;

	  public CalendarioAdapter(Context context,int resource, List<Partido> values,String idliga) {
	    super(context, R.layout.calendario_adapter, values);
	    Log.d("Adapter", "DetalleAdapter");
	    this.context = context;
	    this.values = values;
	    this.idliga = idliga;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  // Pads hours and minutes to two digits, so 7 becomes "07".
		  NumberFormat formatter = new DecimalFormat("00");
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     Partido partido = values.get(position);
	     View rowView; 
	     // An id of 0 marks a header row, so it takes the other branch and a different layout.
	     if (partido.getId()  != 0 ) {	
	    		  rowView = inflater.inflate(R.layout.calendario_adapter, parent,false);
	    		  rowView.setBackgroundColor(context.getResources().getColor(R.color.feed_meta_dark_background));
	    		  // fecha is split at index 10 into a date part and a time part, which are joined
	    		  // again for parsing; a fecha shorter than 10 characters would throw here.
	    		  String dia = partido.getFecha().substring(0,10);
		    	      String hora = partido.getFecha().substring(10);
		    	      
		    	      while (hora.length() < 5) hora= hora +"0"+hora;
		    	      TextView estado = (TextView) rowView.findViewById(R.id.calendarioEstado);
		    	      TextView equipoLocal = (TextView) rowView.findViewById(R.id.calendarioEquipoLocal);
		    	      TextView equipoVisitante = (TextView) rowView.findViewById(R.id.calendarioEquipoVisitante);
		    	      TextView golesLoc = (TextView) rowView.findViewById(R.id.calendarioGolesLoc);
		    	      TextView golesVis = (TextView) rowView.findViewById(R.id.calendarioGolesVis);
		    	      ImageButton resumen =(ImageButton) rowView.findViewById(R.id.calendarioResumen);
		    	      ImageButton alineacion =(ImageButton) rowView.findViewById(R.id.alineacion);
		    	   
		    	      ImageButton head2head =(ImageButton) rowView.findViewById(R.id.h2h);
		    	      ImageButton eventos =(ImageButton) rowView.findViewById(R.id.eventos);
		    	      

		    	      // Of the parsed date, only hours and minutes are used, and only for
		    	      // scheduled ("S") matches.
		    	      Date fecha = DateUtils.DateWithTimeZone(dia+hora);
		    	      
		    		if (partido.getEstado().equals("S")) 
		    			estado.setText(formatter.format(fecha.getHours())+":"+formatter.format(fecha.getMinutes()));
		    		else
		    		if (partido.getEstado().equals("HT")) 
		    			estado.setText(parent.getContext().getString(R.string.descanso));
		    		else
		    			if (partido.getEstado().equals("TR")|| partido.getEstado().equals("FT")) {
		    				
		    				// A finished match with no resumen shows the full-time label. With a
		    				// resumen, the status text is hidden and the summary button appears in
		    				// its place, carrying the resumen in its listener.
		    				if (partido.getResumen().equals("")) {
		    					estado.setText(parent.getContext().getString(R.string.finalPartido));	
		    				} else {
		    					ResumenOnClickListener listener = new ResumenOnClickListener(); 
		    					listener.setResumen(partido.getResumen());
		    					
		    					estado.setVisibility(View.GONE);
		    					resumen.setVisibility(View.VISIBLE);
		    					resumen.setOnClickListener(listener);
		    				}
		    			}
		    			else
		    				
		    			if (partido.getEstado().equals("AB"))
		    				estado.setText(parent.getContext().getString(R.string.suspendido));
		    			else
		    			if (partido.getEstado().equals("Pen"))
		    				estado.setText(parent.getContext().getString(R.string.penalties));
		    			else
		    			estado.setText(partido.getEstado());
	    	   
		    			equipoLocal.setText(partido.getEquipoLocal());
		    			equipoVisitante.setText(partido.getEquipoVisitante());
		    			
		    			// Penalties appear only when at least one penalty count is nonzero; goals
		    			// 1 and 1 with penalties 4 and 3 show "1(4)" and "1(3)".
		    			if (partido.getGolesLocalPenalty() == 0 && partido.getGolesVisitantePenalty() == 0)
		    				{
		    				  golesLoc.setText(partido.getGolesLocal().toString());
				    	      golesVis.setText(partido.getGolesVisitante().toString());
		    				}
		    			else
		    				{
		    				golesLoc.setText(partido.getGolesLocal().toString() + "("+partido.getGolesLocalPenalty()+")");
		    		    	golesVis.setText(partido.getGolesVisitante().toString() + "("+partido.getGolesVisitantePenalty() + ")");
		    				}
		    			// Each feature flag is unboxed from the map. True wires a listener
		    			// carrying the match id (and, for lineups, the team names); false hides
		    			// the button.
		    			if (Constantes.ALINEACION.get(idliga)){
		    		    	      AlineacionOnClickListener listener = new AlineacionOnClickListener(); 
		    		    	      listener.setIdPartido(partido.getId());
		    		    	      listener.setNombreLocal(partido.getEquipoLocal());
		    		    	      listener.setNombreVisitante(partido.getEquipoVisitante());
		    		    	      alineacion.setOnClickListener(listener);
		    		    	} else {
		    		    		alineacion.setVisibility(View.GONE);
		    		    	}
		    			
		    			if (Constantes.H2H.get(idliga)){
			    			  Head2HeadOnClickListener listener = new Head2HeadOnClickListener(); 
			    		      listener.setIdPartido(partido.getId());
			    	 		  head2head.setOnClickListener(listener);
		    			} else {
		    				head2head.setVisibility(View.GONE);
		    			}
		    			
		    			// The events listener also gets both team names, like the ones put in the
		    			// intent that opens the detail screen.
		    			if (Constantes.EVENTOS.get(idliga)){
		    			      DetallePartidoOnClickListener listener = new DetallePartidoOnClickListener(); 
		    			      listener.setIdPartido(partido.getId());
		    			      listener.setEquipoLocal(partido.getEquipoLocal());
		    			      listener.setEquipoVisitante(partido.getEquipoVisitante());
		    	 		  		  eventos.setOnClickListener(listener);
		    			} else {
		    				eventos.setVisibility(View.GONE);
		    			}
	    	      
		    	  	      
	      }  else {
	    	  // Header rows use their own layout and a darker background, and show fecha as plain
	    	  // text with no parsing.
	    	  rowView = inflater.inflate(R.layout.cabecera_calendario_adapter, parent,false);
	    	  rowView.setBackgroundColor(context.getResources().getColor(R.color.meta_gray_dark));
	    	  TextView jornada = (TextView) rowView.findViewById(R.id.fechaP);
	    	  jornada.setText(partido.getFecha());
	      }
	  
	    return rowView;
	  }


}
