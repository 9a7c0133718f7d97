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
        JSONArray jArray = new JSONObject(contenido.substring(1)).getJSONArray("partidos");
        SimpleDateFormat formatoDia = new SimpleDateFormat("EEEE dd/MM/yyyy", new Locale("es", "ES"));
        String diaAnterior = "";
        for (int i = 0; i < jArray.length(); i++) {
            Partido partido = leerPartido(jArray.getJSONObject(i));
            Date fecha = DateUtils.DateWithTimeZone(partido.getFecha());
            String dia = fecha == null ? partido.getFecha() : formatoDia.format(fecha);
            if (!dia.equals(diaAnterior)) {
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
            jornada.setTipoJornada(jArray.getJSONObject(i).getString("tipoJornada"));
            jornadas.add(jornada);
        }
        return jornadas;
    }

    /**
     * Reads one match with the keys JsonRecuperarPartido reads, plus the summary and the penalty
     * scores when the service sends them. A JSON null score is stored as 0.
     */
    static Partido leerPartido(JSONObject json_data) throws JSONException {
        Partido partido = new Partido();
        partido.setId(json_data.getInt("idpartido"));
        partido.setIdPlantillaLocal(json_data.getInt("idplantillalocal"));
        partido.setIdPlantillaVisitante(json_data.getInt("idplantillavisitante"));
        partido.setEquipoLocal(json_data.getString("local"));
        partido.setEquipoVisitante(json_data.getString("visitante"));
        partido.setEscudoLocal(json_data.getString("escudolocal"));
        partido.setEscudoVisitante(json_data.getString("escudovisitante"));
        partido.setJornada(json_data.getInt("jornada"));
        partido.setFecha(json_data.getString("fecha"));
        partido.setEstado(json_data.getString("estado"));
        partido.setGolesLocal(json_data.optInt("golesLocal", 0));
        partido.setGolesVisitante(json_data.optInt("golesVisitante", 0));
        partido.setGolesLocalPenalty(json_data.optInt("golesLocalPenalty", 0));
        partido.setGolesVisitantePenalty(json_data.optInt("golesVisitantePenalty", 0));
        partido.setResumen(json_data.optString("resumen", ""));
        return partido;
    }
}
