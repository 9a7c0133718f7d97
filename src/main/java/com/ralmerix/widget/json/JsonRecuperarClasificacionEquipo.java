/*
 * Downloads standings data and converts it into ClasificacionEquipo lists of three shapes: a flat
 * league table, group tables merged into one list with a position counted inside each group, and
 * knockout ties holding badges and scores as text. getJSONdata and convertStreamToString fetch the
 * body, and the caller picks the parser that matches the response. The league and group parsers
 * return null for a null or empty body, while the knockout parser returns an empty list instead,
 * so callers must handle both. A missing key raises JSONException out of any of the three parsers.
 */
package com.ralmerix.widget.json;

import android.os.StrictMode;

import com.ralmerix.widget.tos.ClasificacionEquipo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecuperarClasificacionEquipo {
	
	public static String getJSONdata(String url) {
		
		String resultado = "";
		
		// Allows the blocking network call below on the calling thread, including the main thread,
		// and leaves that policy in place afterwards.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			URL urlget = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlget.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            resultado = convertStreamToString(in);
			
		} catch (Exception e) {
            // Any failure is only printed, and the method returns the empty string, which every
            // parser here treats as no data.
            e.printStackTrace();
        }
		
		return resultado;
		
	}

	public static ArrayList<ClasificacionEquipo> parseJSONdataLiga(String JSONResp) throws JSONException {
		// Stays null when there is no body, so callers can tell a failed download (null) from a
		// table with no teams (an empty list when the body is []).
		ArrayList<ClasificacionEquipo> ListaClasificacionEquipo = null;
		
		if (JSONResp != null && !JSONResp.equals(""))
		{
			//Obtenemos el JSONString a partir de la respuesta quitando el primer carácter.
			String JSONstring = JSONResp.substring(1, JSONResp.length());
			ListaClasificacionEquipo = new ArrayList<ClasificacionEquipo>();	
			/* Como el JSONString es una lista, creamos un JSONArray para guardar en cada posición un JSONObject. */
			JSONArray JSONArrayALL = new JSONArray(JSONstring);
			/*Recorremos todas las posiciones del JSONArray y creamos los objeto ClasificacionEquipo llamado item,
			* al que le asignaremos el contenido de cada JSONObject.*/
			for (int i = 0; i < JSONArrayALL.length(); i++){
				
				ClasificacionEquipo classEquipoItem = new ClasificacionEquipo();
				// Each object must carry all ten keys read below. getString turns a JSON null into
				// the text "null", which is why the text fields are compared with it; getInt
				// accepts numbers and numeric strings and throws JSONException on anything else.
				JSONObject jsonClasificacionEquipoObject = JSONArrayALL.getJSONObject(i);
				
				if (!jsonClasificacionEquipoObject.getString("escudo").equals("null"))
				{
					classEquipoItem.setEscudo(jsonClasificacionEquipoObject.getString("escudo"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("golesContra")).equals("null"))
				{
					classEquipoItem.setGolesContra(jsonClasificacionEquipoObject.getInt("golesContra"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("golesFavor")).equals("null"))
				{
					classEquipoItem.setGolesFavor(jsonClasificacionEquipoObject.getInt("golesFavor"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("idplantilla")).equals("null"))
				{
					classEquipoItem.setIdplantilla(jsonClasificacionEquipoObject.getInt("idplantilla"));
				}
				if (!jsonClasificacionEquipoObject.getString("nombre").equals("null"))
				{
					classEquipoItem.setNombre(jsonClasificacionEquipoObject.getString("nombre"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosEmpatados")).equals("null"))
				{
					classEquipoItem.setPartidosEmpatados(jsonClasificacionEquipoObject.getInt("partidosEmpatados"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosGanados")).equals("null"))
				{
					classEquipoItem.setPartidosGanados(jsonClasificacionEquipoObject.getInt("partidosGanados"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosJugados")).equals("null"))
				{
					classEquipoItem.setPartidosJugados(jsonClasificacionEquipoObject.getInt("partidosJugados"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosPerdidos")).equals("null"))
				{
					classEquipoItem.setPartidosPerdidos(jsonClasificacionEquipoObject.getInt("partidosPerdidos"));
				}
				if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("puntos")).equals("null"))
				{
					classEquipoItem.setPuntos(jsonClasificacionEquipoObject.getInt("puntos"));
				}					
				
				// setPosicion is not called here, so the order of the server's array is the only
				// ranking the caller receives.
				ListaClasificacionEquipo.add(classEquipoItem);
			}
		}
		
		return ListaClasificacionEquipo;
	}
	
	public static ArrayList<ClasificacionEquipo> parseJSONdataGrupos(String JSONResp) throws JSONException {
		// Null is returned for a null or empty body, as in the league parser.
		ArrayList<ClasificacionEquipo> ListaClasificacionEquipo = null;
		
		if (JSONResp != null && !JSONResp.equals(""))
		{
			//Obtenemos el JSONString a partir de la respuesta quitando el primer carácter.
			String JSONString = JSONResp.substring(1, JSONResp.length());
			ListaClasificacionEquipo = new ArrayList<ClasificacionEquipo>();	
			/*JSONArrayALL contiene un JSONArray de equipos en cada posición. */
			JSONArray JSONArrayALL = new JSONArray(JSONString);
			
			// Each element of the outer array is itself an array of teams; teams from all of them
			// land in one flat list, so group membership survives only through setGrupo.
			for (int i = 0; i < JSONArrayALL.length(); i++){
				
				JSONArray jsonClasificacionEquipoArray = JSONArrayALL.getJSONArray(i);
				// The position counter and the previous group are reset for each inner array, so
				// numbering never continues across inner arrays even when two of them share a
				// grupo value.
				Integer posicionEquipoEnGrupo = 1;
				String grupoAnterior = "-1";
				
				for (int j = 0; j < jsonClasificacionEquipoArray.length(); j++){
					
					// A team whose grupo is a JSON null keeps this "-1" marker, and consecutive
					// teams with the marker are numbered as one group.
					String grupo = "-1";
					JSONObject jsonClasificacionEquipoObject = jsonClasificacionEquipoArray.getJSONObject(j);
					//Obtenemos el grupo al que pertenece
					if (!jsonClasificacionEquipoObject.getString("grupo").equals("null"))
					{
						grupo = jsonClasificacionEquipoObject.getString("grupo");
					}
					//Comprobamos si es un equipo de un grupo nuevo
					if(!grupo.equals(grupoAnterior)){
						grupoAnterior = grupo;
						posicionEquipoEnGrupo = 1;
					}
					
					
					ClasificacionEquipo classEquipoItem = new ClasificacionEquipo();
					if (!jsonClasificacionEquipoObject.getString("escudo").equals("null"))
					{
						classEquipoItem.setEscudo(jsonClasificacionEquipoObject.getString("escudo"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("golesContra")).equals("null"))
					{
						classEquipoItem.setGolesContra(jsonClasificacionEquipoObject.getInt("golesContra"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("golesFavor")).equals("null"))
					{
						classEquipoItem.setGolesFavor(jsonClasificacionEquipoObject.getInt("golesFavor"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("idplantilla")).equals("null"))
					{
						classEquipoItem.setIdplantilla(jsonClasificacionEquipoObject.getInt("idplantilla"));
					}
					if (!jsonClasificacionEquipoObject.getString("nombre").equals("null"))
					{
						classEquipoItem.setNombre(jsonClasificacionEquipoObject.getString("nombre"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosEmpatados")).equals("null"))
					{
						classEquipoItem.setPartidosEmpatados(jsonClasificacionEquipoObject.getInt("partidosEmpatados"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosGanados")).equals("null"))
					{
						classEquipoItem.setPartidosGanados(jsonClasificacionEquipoObject.getInt("partidosGanados"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosJugados")).equals("null"))
					{
						classEquipoItem.setPartidosJugados(jsonClasificacionEquipoObject.getInt("partidosJugados"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("partidosPerdidos")).equals("null"))
					{
						classEquipoItem.setPartidosPerdidos(jsonClasificacionEquipoObject.getInt("partidosPerdidos"));
					}
					if (!Integer.valueOf(jsonClasificacionEquipoObject.getInt("puntos")).equals("null"))
					{
						classEquipoItem.setPuntos(jsonClasificacionEquipoObject.getInt("puntos"));
					}
					// A JSON null grupo leaves the field unset rather than set to "-1"; the marker
					// lives only in the local variable used for numbering.
					if (!jsonClasificacionEquipoObject.getString("grupo").equals("null"))
					{
						classEquipoItem.setGrupo(jsonClasificacionEquipoObject.getString("grupo"));
					}					
					//Posicion en el grupo
					classEquipoItem.setPosicion(posicionEquipoEnGrupo);
					// Incremented after use, so the third consecutive team of a group gets
					// position 3.
					posicionEquipoEnGrupo++;	
					
					ListaClasificacionEquipo.add(classEquipoItem);
				}
			}
		}
		
		return ListaClasificacionEquipo;
	}

	public static ArrayList<ClasificacionEquipo> parseJSONdataEliminatorias(String JSONResp) throws JSONException {
		ArrayList<ClasificacionEquipo> ListaClasificacionEquipo = null;
		
		// A body containing the text "Jornada could not be found" is treated like a null or empty
		// one, and all three cases fall to the else branch, so this parser never returns null.
		if (JSONResp != null && !JSONResp.equals("") && !JSONResp.contains("Jornada could not be found"))
		{
			//Obtenemos el JSONString a partir de la respuesta quitando el primer carácter.
			String JSONString = JSONResp.substring(1, JSONResp.length());
			ListaClasificacionEquipo = new ArrayList<ClasificacionEquipo>();	
			/* Como el JSONString es una lista, creamos un JSONArray para guardar en cada posición un JSONObject. */
			JSONArray JSONArrayALL = new JSONArray(JSONString);
			/*Recorremos todas las posiciones del JSONArray y creamos los objeto ClasificacionEquipo llamado item,
			* al que le asignaremos el contenido de cada JSONObject.*/
			for (int i = 0; i < JSONArrayALL.length(); i++){
				// Each tie object needs all four keys. Goals are read with getString, so a numeric
				// 2 is stored as the text "2", and a JSON null leaves that field unset.
				JSONObject jsonClasificacionEquipoObject = JSONArrayALL.getJSONObject(i);
				ClasificacionEquipo classEquipoItem = new ClasificacionEquipo();
				
				if (!jsonClasificacionEquipoObject.getString("escudolocal").equals("null"))
				{
					classEquipoItem.setElimEquipoLocal(jsonClasificacionEquipoObject.getString("escudolocal"));
				}
				if (!jsonClasificacionEquipoObject.getString("escudovisitante").equals("null"))
				{
					classEquipoItem.setElimEquipoVisitante(jsonClasificacionEquipoObject.getString("escudovisitante"));
				}
				if (!jsonClasificacionEquipoObject.getString("golesLocal").equals("null"))
				{
					classEquipoItem.setElimGolesLocal(jsonClasificacionEquipoObject.getString("golesLocal"));
				}
				if (!jsonClasificacionEquipoObject.getString("golesVisitante").equals("null"))
				{
					classEquipoItem.setElimGolesVisitante(jsonClasificacionEquipoObject.getString("golesVisitante"));
				}
				
				ListaClasificacionEquipo.add(classEquipoItem);
			}
		}else{
			//Si los resultados no están disponibles, se crea un array vacío
			ListaClasificacionEquipo = new ArrayList<ClasificacionEquipo>();
		
		}
		
		return ListaClasificacionEquipo;
	}
	
    /**
     * Same reader as in the other downloaders: lines are joined with a trailing newline each, a
     * read error keeps the partial text, and the stream is closed in the finally block.
     */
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
	
}
