/*
 * Shows a configuration list of team names, one row per string, with a shield icon beside each
 * name. Two names are special: "Publicidad" yields a row left at its layout defaults. "LigaTweets"
 * shows a fixed league image and the bold download label in place of its own name.
 */
package com.ralmerix.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmerix.widget.R;
import com.ralmerix.widget.constants.Constantes;

public class EquiposArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;

	public EquiposArrayAdapter(Context context, String[] values) {
		super(context, R.layout.equipos_config, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;

        rowView = inflater.inflate(R.layout.equipos_config, parent, false);
        TextView text = (TextView) rowView.findViewById(R.id.label);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
        String s = values[position];
        if(!s.equals("Publicidad")) {
                if (s.equals("LigaTweets")) {
                    imageView.setImageResource(R.drawable.laliga);
            text.setText(R.string.descarga);
            text.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            text.setText(values[position]);
            // Every other name must be a key of ESCUDOS_DRAWABLE, since the looked-up Integer is
            // unboxed into a resource id.
            imageView.setImageResource(Constantes.ESCUDOS_DRAWABLE.get(s));

        }
		}
		return rowView;
	}
}
