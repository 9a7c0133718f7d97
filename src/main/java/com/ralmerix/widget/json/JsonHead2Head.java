package com.ralmerix.widget.json;

import com.ralmerix.widget.tos.Partido;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the earlier meetings of a match's two teams, newest first.
 */
public class JsonHead2Head {

    public static String getJSONdata(String direccion) {
        return JsonRecuperarPartido.getJSONdata(direccion);
    }

    /**
     * The meetings in the order given, each season's first meeting preceded by a header row (id 0)
     * that holds the season. Returns null for a null or empty body.
     */
    public static ArrayList<Partido> parseJSONdata(String contenido) throws JSONException {
        // Unlike JsonCalendario, an empty body gives null, not an empty list, so callers must
        // check for null.
        if (contenido == null || contenido.equals("")) {
            return null;
        }
        ArrayList<Partido> partidos = new ArrayList<Partido>();
        // Here the body after "(" is a bare array, not an object.
        JSONArray jArray = new JSONArray(contenido.substring(1));
        ArrayList<Partido> leidos = JsonCalendario.leerPartidos(jArray);
        // Starts as null, and equals(null) is false, so the first meeting always gets a season
        // header.
        String temporadaAnterior = null;
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            Partido partido = leidos.get(i);
            // These three keys are required: getString and getBoolean throw when one is missing,
            // unlike the optional fields read by leerPartidos.
            partido.setTemporada(json_data.getString("temporada"));
            partido.setGolesValidados(json_data.getString("golesValidados"));
            partido.setHayAlineacion(json_data.getBoolean("hayAlineacion"));
            // Only neighbouring meetings are compared, so meetings must arrive grouped by season.
            if (!partido.getTemporada().equals(temporadaAnterior)) {
                Partido cabecera = new Partido();
                // The header carries only the season; its id stays 0.
                cabecera.setTemporada(partido.getTemporada());
                partidos.add(cabecera);
                temporadaAnterior = partido.getTemporada();
            }
            partidos.add(partido);
        }
        return partidos;
    }
}
