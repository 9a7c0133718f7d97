/*
 * Downloads one match's detail and builds a DetallePartido holding the score, team names,
 * idplantilla values, badges, state, a display date and the list of EventoPartido. getJSONdata and
 * convertStreamToString fetch the body; parseJSONdata, which needs a Context for string resources,
 * reads a single JSON object and formats a date only when estado is "S". ObtenerMes maps a
 * zero-based month to its localized name for that date text. The parser returns null when nothing
 * was downloaded.
 */
package com.ralmerix.widget.json;

import android.content.Context;
import android.os.StrictMode;

import com.ralmerix.utils.DateUtils;
import com.ralmerix.widget.R;
import com.ralmerix.widget.tos.DetallePartido;
import com.ralmerix.widget.tos.EventoPartido;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecuperarDetallePartido {

	public static String getJSONdata(String url) {
		
		String resultado = "";
		
		// Permits the blocking connection below on the calling thread, including the main thread,
		// and keeps that policy set on the thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			URL urlget = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlget.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            resultado = convertStreamToString(in);
			
		} catch (Exception e) {
            // Failures are only printed, and the empty string returned makes parseJSONdata return
            // null.
            e.printStackTrace();
        }
		
		return resultado;
		
	}
	
	public static DetallePartido parseJSONdata(Context context, String JSONResp) throws JSONException {
		// Null is returned for a null or empty body, so callers must check before reading any
		// field.
		DetallePartido detallePartido = null;
		
		if (JSONResp != null && !JSONResp.equals(""))
		{
			detallePartido = new DetallePartido();
			
			String JSONString = JSONResp.substring(1, JSONResp.length());
			ArrayList<EventoPartido> ListaEventoPartidos = new ArrayList<EventoPartido>();	
			/*Como el JSONString es un objeto como formato principal, creamos directamente un JSONObject con el contenido */
			JSONObject JSONObjALL = new JSONObject(JSONString);
			
			// Each top-level field is tested with getString first, because a JSON null reads as
			// "null" there while getInt would throw. A missing key throws JSONException in both
			// cases.
			if (!JSONObjALL.getString("golesLocal").equals("null"))
				detallePartido.setGolesLocal(JSONObjALL.getInt("golesLocal"));
			if (!JSONObjALL.getString("golesVisitante").equals("null"))
				detallePartido.setGolesVisitante(JSONObjALL.getInt("golesVisitante"));
			if (!JSONObjALL.getString("local").equals("null"))
				detallePartido.setNombreLocal(JSONObjALL.getString("local"));
			if (!JSONObjALL.getString("visitante").equals("null"))
				detallePartido.setNombreVisitante(JSONObjALL.getString("visitante"));
			if (!JSONObjALL.getString("idplantillalocal").equals("null"))
				detallePartido.setIdPlantillaLocal(JSONObjALL.getInt("idplantillalocal"));
			if (!JSONObjALL.getString("idplantillavisitante").equals("null"))
				detallePartido.setIdPlantillaVisitante(JSONObjALL.getInt("idplantillavisitante"));
			if (!JSONObjALL.getString("escudolocal").equals("null"))
				detallePartido.setEscudoLocal(JSONObjALL.getString("escudolocal"));
			if (!JSONObjALL.getString("escudovisitante").equals("null"))
				detallePartido.setEscudoVisitante(JSONObjALL.getString("escudovisitante"));
			
			if (!JSONObjALL.getString("estado").equals("null"))
			{
				detallePartido.setEstado(JSONObjALL.getString("estado"));
				
				// Only estado "S" reads fecha; in any other state the date setter is never called,
				// and fecha may be absent without error.
				if (JSONObjALL.getString("estado").equals("S")) // Si el estado es "S", leemos la fecha/hora
				{
					String horaFecha = JSONObjALL.getString("fecha");
					//Separamos la fecha y la hora, quitando los tres últimos caracteres
					String fechaFinal = horaFecha.substring(0,10);
					String horaFinal = horaFecha.substring(10, horaFecha.length() - 3);
					//Completamos la hora con ceros a la izquierda hasta 5 caracteres
					while(horaFinal.length()<5)
					{
						horaFinal = "0"+horaFinal;
					}
					horaFecha = fechaFinal + horaFinal;
					//Convertimos la fecha y hora a Zona horaria del dispositivo
					Date partidoFecha = DateUtils.DateWithTimeZone(horaFecha);
					//Formateamos la fecha 
					String Fecha = context.getString(R.string.hora, partidoFecha.getDate(), ObtenerMes(context, partidoFecha.getMonth()));
					DecimalFormat df = new DecimalFormat("00");  // Horas y minutos con dos cifras
					// The "00" pattern pads single digits, so 7 hours and 5 minutes become
					// "07:05".
					detallePartido.setFecha(Fecha + " " + df.format(partidoFecha.getHours()) + ":" + df.format(partidoFecha.getMinutes()));
				}
			}
				
			//Eventos del partido
			JSONArray JSONeventosPartido = JSONObjALL.getJSONArray("eventos");
			
			for (int i = 0; i < JSONeventosPartido.length(); i++){
				
				EventoPartido eventoItem = new EventoPartido();
				JSONObject jsonEventoPartidoObject = JSONeventosPartido.getJSONObject(i);
				
				if (!jsonEventoPartidoObject.getString("golesLocal").equals("null"))
				{
					// This goal count goes through Integer.valueOf on the text, so it must be a
					// plain integer string; the other numeric fields use getInt.
					eventoItem.setGolesLocal(Integer.valueOf(jsonEventoPartidoObject.getString("golesLocal")));
				}
				if (!jsonEventoPartidoObject.getString("golesVisitante").equals("null"))
				{
					eventoItem.setGolesVisitante(jsonEventoPartidoObject.getInt("golesVisitante"));
				}
				if (!jsonEventoPartidoObject.getString("ideventoPartido").equals("null"))
				{
					eventoItem.setIdeventoPartido(jsonEventoPartidoObject.getInt("ideventoPartido"));
				}
				if (!jsonEventoPartidoObject.getString("idjugadorplantilla").equals("null"))
				{
					eventoItem.setIdjugadorplantilla(jsonEventoPartidoObject.getInt("idjugadorplantilla"));
				}
				if (!jsonEventoPartidoObject.getString("idpartido").equals("null"))
				{
					eventoItem.setIdpartido(jsonEventoPartidoObject.getInt("idpartido"));
				}
				if (!jsonEventoPartidoObject.getString("idplantilla").equals("null"))
				{
					eventoItem.setIdplantilla(jsonEventoPartidoObject.getInt("idplantilla"));
				}
				if (!jsonEventoPartidoObject.getString("minuto").equals("null"))
				{
					eventoItem.setMinuto(jsonEventoPartidoObject.getInt("minuto"));
				}
				if (!jsonEventoPartidoObject.getString("orden").equals("null"))
				{
					eventoItem.setOrden(jsonEventoPartidoObject.getInt("orden"));
				}
				if (!jsonEventoPartidoObject.getString("texto").equals("null"))
				{
					eventoItem.setTexto(jsonEventoPartidoObject.getString("texto"));
				}
				if (!jsonEventoPartidoObject.getString("tipo").equals("null"))
				{
					eventoItem.setTipo(jsonEventoPartidoObject.getString("tipo"));
				}
				if (!jsonEventoPartidoObject.getString("penalty").equals("null"))
				{
					eventoItem.setPenalty(jsonEventoPartidoObject.getInt("penalty"));
				}
				
				// Events are kept in response order; the orden value is stored but not used for
				// sorting.
				ListaEventoPartidos.add(eventoItem);
			}
			
			detallePartido.setEventos(ListaEventoPartidos);
			
		}
		
		return detallePartido;
	}
	
    public static String convertStreamToString(InputStream is) {
    	 
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
 
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

	/**
	 * Takes a month from 0 to 11, so 0 gives the enero resource; any other value throws
	 * ArrayIndexOutOfBoundsException. The array is rebuilt from resources on each call, so names
	 * follow the Context's current locale.
	 */
	public static String ObtenerMes(Context context, int month) {
		String[] strMonths = new String[] { context.getString(R.string.enero), context.getString(R.string.febrero), context.getString(R.string.marzo), 
											context.getString(R.string.abril), context.getString(R.string.mayo), context.getString(R.string.junio), 
											context.getString(R.string.julio), context.getString(R.string.agosto), context.getString(R.string.septiembre), 
											context.getString(R.string.octubre), context.getString(R.string.noviembre), context.getString(R.string.diciembre)};
		return strMonths[month];
	}
	
	/**
	 * Parses text in the yyyy-MM-dd pattern using the default locale and time zone. It returns
	 * null when parsing throws ParseException, and text after the date is ignored by
	 * parse(String).
	 */
	public static Date StringToFecha(String FechaInString){
		SimpleDateFormat df;
		Date PartidoFecha = null;
		df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			PartidoFecha = df.parse(FechaInString);
		} catch (ParseException e) {}
		return PartidoFecha;
	}
	
}
