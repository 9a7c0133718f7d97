package com.ralmerix.widget.json;

import com.ralmerix.utils.DateUtils;
import com.ralmerix.widget.tos.Jornada;
import com.ralmerix.widget.tos.Partido;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a round of the league: its matches under one date header a day, and the league's rounds.
 * The body is "(" + {"partidos": [...], "jornadas": [...]} + ")".
 */
public class JsonCalendario {

    /**
     * Fetching is shared with the other readers through JsonRecuperarPartido.
     */
    public static String getJSONdata(String direccion) {
        return JsonRecuperarPartido.getJSONdata(direccion);
    }

    /**
     * The round's matches in the order given, each day's first match preceded by a header row
     * (id 0) whose fecha is the day's label in the device's time zone. An empty body gives an
     * empty list.
     */
    public static ArrayList<Partido> parseJSONdata(String contenido) throws JSONException {
        ArrayList<Partido> partidos = new ArrayList<Partido>();
        if (contenido == null || contenido.equals("")) {
            return partidos;
        }
        // substring(1) drops the leading "(" of the body. getJSONArray throws when "partidos" is
        // missing.
        JSONArray jArray = new JSONObject(contenido.substring(1)).getJSONArray("partidos");
        // Day and month names stay Spanish whatever the device language, e.g. "sábado dd/MM/yyyy".
        // The day itself is counted in the device's default time zone.
        SimpleDateFormat formatoDia = new SimpleDateFormat("EEEE dd/MM/yyyy", new Locale("es", "ES"));
        // Starts as "" so the first dated match always gets a header.
        String diaAnterior = "";
        for (Partido partido : leerPartidos(jArray)) {
            Date fecha = DateUtils.DateWithTimeZone(partido.getFecha());
            // When the date can't be read, the raw text becomes the header label.
            String dia = fecha == null ? partido.getFecha() : formatoDia.format(fecha);
            // Only neighbouring matches are compared. Matches must arrive grouped by day, or the
            // same day gets a second header.
            if (!dia.equals(diaAnterior)) {
                // A fresh Partido has id 0, which is what marks this row as a header.
                Partido cabecera = new Partido();
                cabecera.setFecha(dia);
                partidos.add(cabecera);
                diaAnterior = dia;
            }
            partidos.add(partido);
        }
        return partidos;
    }

    /**
     * The league's rounds in round order. An empty body gives an empty list.
     */
    public static ArrayList<Jornada> conseguirJornadas(String contenido) throws JSONException {
        ArrayList<Jornada> jornadas = new ArrayList<Jornada>();
        if (contenido == null || contenido.equals("")) {
            return jornadas;
        }
        JSONArray jArray = new JSONObject(contenido.substring(1)).getJSONArray("jornadas");
        for (int i = 0; i < jArray.length(); i++) {
            Jornada jornada = new Jornada();
            // getString throws when an entry has no "tipoJornada".
            jornada.setTipoJornada(jArray.getJSONObject(i).getString("tipoJornada"));
            jornadas.add(jornada);
        }
        return jornadas;
    }

    /**
     * Reads the matches with JsonRecuperarPartido, then adds the summary and the penalty scores
     * when the service sends them.
     */
    static ArrayList<Partido> leerPartidos(JSONArray jArray) throws JSONException {
        // The "(" is put back so the array has the same shape as the service's body.
        ArrayList<Partido> partidos = JsonRecuperarPartido.parseJSONdata("(" + jArray);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject json_data = jArray.getJSONObject(i);
            // Rows are paired by index, so the parser must return exactly one Partido per array
            // element, in array order.
            Partido partido = partidos.get(i);
            // optInt gives 0 when the key is absent or not a number, so a match without penalties
            // shows none.
            partido.setGolesLocalPenalty(json_data.optInt("golesLocalPenalty", 0));
            partido.setGolesVisitantePenalty(json_data.optInt("golesVisitantePenalty", 0));
            partido.setResumen(json_data.optString("resumen", ""));
        }
        return partidos;
    }
}
