/*
 * Builds one list row per match event: the event text is always shown, and an icon for the event
 * type goes into the home or away slot. The slot depends on which squad the event belongs to.
 * getView compares the event's squad id with the home squad id passed to the constructor. Any id
 * that is not the home one, including an id matching neither squad, goes to the away side. The
 * event code picks the icon, and a goal branches further on own goal and penalty.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmerix.widget.R;
import com.ralmerix.widget.tos.EventoPartido;

import java.util.List;

public class DetalleAdapter extends ArrayAdapter<EventoPartido> {
	private final Context context;
	private final List<EventoPartido> values;
	private final Integer idPlantillaLocal;
	private final Integer idPlantillaVisitante;


	public DetalleAdapter(Context context, int textViewResourceId, List<EventoPartido> values,Integer idPlantillaLocal,Integer idPlantillaVisitante) {
		super(context, R.layout.detalleadapter, values);
		Log.d("Adapter", "DetalleAdapter");

		this.context = context;
		this.values = values;
		this.idPlantillaLocal=idPlantillaLocal;
		this.idPlantillaVisitante=idPlantillaVisitante;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row, so the icon slot not used by this event keeps its layout
		// default.
		View rowView = inflater.inflate(R.layout.detalleadapter, parent, false);
		TextView texto = (TextView) rowView.findViewById(R.id.texto);
		ImageView imageAccionLocal = (ImageView) rowView.findViewById(R.id.accioLocal);
		ImageView imageAccionVisitante = (ImageView) rowView.findViewById(R.id.accionVisitante);
		EventoPartido eventoPartido = values.get(position);
		texto.setText(eventoPartido.getTexto());
		Log.d("Adapter", "idPlantilla: " + eventoPartido.getIdplantilla());
		Log.d("Adapter","idPlantillaLocal: "+idPlantillaLocal);
		Log.d("Adapter","idPlantillaVisitante: "+idPlantillaVisitante);
		// intValue compares the numbers; == on the two Integer objects would test identity, which
		// is not reliable for equal ids outside the small cached range. Both ids must be non-null.
		if (eventoPartido.getIdplantilla().intValue() == idPlantillaLocal.intValue()) {
			Log.d("Adapter", "iguales");
            // A null type sets no icon, so the row shows only the text.
            if(eventoPartido.getTipo()!=null) {
                if (eventoPartido.getTipo().equals("G")) {
                    // Within a goal, an idjugadorplantilla of 1 takes precedence over the penalty
                    // flag, so a goal with both set shows the own-goal icon.
                    if (eventoPartido.getIdjugadorplantilla() == 1) {
                        imageAccionLocal.setImageResource(R.drawable.propia);
                    } else if (eventoPartido.getPenalty() == 1) {
                        imageAccionLocal.setImageResource(R.drawable.penalty);
                    } else {
                        imageAccionLocal.setImageResource(R.drawable.bola);
                    }
                }
                // The codes are distinct strings, so at most one of these independent checks
                // matches; an unknown code sets no icon.
                if (eventoPartido.getTipo().equals("Y")) {
                    imageAccionLocal.setImageResource(R.drawable.yellow);
                }
                if (eventoPartido.getTipo().equals("R")) {
                    imageAccionLocal.setImageResource(R.drawable.red);
                }
                if (eventoPartido.getTipo().equals("DY")) {
                    imageAccionLocal.setImageResource(R.drawable.tarjetas);
                }

                // A missed penalty also replaces the text set above with the original text plus a
                // second notice line.
                if(eventoPartido.getTipo().equals("PF")) {
                    imageAccionLocal.setImageResource(R.drawable.pf);
                    texto.setText(eventoPartido.getTexto() + "\n "+'\ufffd'+"Penalti Fallado!");
                }
            }

		} else {
            Log.d("Adapter", "diferentes");
            if(eventoPartido.getTipo()!=null) {
                // Mirrors the home branch but writes into the away icon slot.
                if (eventoPartido.getTipo().equals("G")) {
                    if (eventoPartido.getIdjugadorplantilla() == 1) {
                        imageAccionVisitante.setImageResource(R.drawable.propia);
                    } else if (eventoPartido.getPenalty() == 1) {
                        imageAccionVisitante.setImageResource(R.drawable.penalty);
                    } else {
                        imageAccionVisitante.setImageResource(R.drawable.bola);
                    }

                }
                if (eventoPartido.getTipo().equals("Y")) {
                    imageAccionVisitante.setImageResource(R.drawable.yellow);
                }
                if (eventoPartido.getTipo().equals("R")) {
                    imageAccionVisitante.setImageResource(R.drawable.red);
                }
                if (eventoPartido.getTipo().equals("DY")) {
                    imageAccionVisitante.setImageResource(R.drawable.tarjetas);
                }
                if(eventoPartido.getTipo().equals("PF")) {
                    imageAccionVisitante.setImageResource(R.drawable.pf);
                    texto.setText(eventoPartido.getTexto() + "\n "+'\ufffd'+"Penalti Fallado !");
                }

            }

        }
		Log.d("Adapter","texto: "+texto.getText());

		return rowView;
	}
}
