/*
 * Downloads the top-scorers list and turns each entry into a Goleadores object with badge,
 * idplantilla, name, goal count and team, in response order. getJSONdata fetches the body through
 * convertStreamToString, and parseJSONdata builds the list. The parser returns null when the body
 * is null or empty, and it writes a debug log entry for each parse and each badge value.
 */
package com.ralmerix.widget.json;

import android.os.StrictMode;
import android.util.Log;

import com.ralmerix.widget.tos.Goleadores;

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

public class JsonRecuperarGoleadores {

	public static String getJSONdata(String url) {
		
		String resultado = "";
		
		// Lets the blocking network call below run on the calling thread, including the main
		// thread, and leaves that policy set.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			URL urlget = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlget.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            resultado = convertStreamToString(in);
			
		} catch (Exception e) {
            // Any failure is only printed, so the empty string is returned and parseJSONdata then
            // yields null.
            e.printStackTrace();
        }
		
		return resultado;
		
	}
	
	public static ArrayList<Goleadores> parseJSONdata(String JSONResp) throws JSONException {
		// Stays null for a null or empty body, so callers must check for null before iterating.
		ArrayList<Goleadores> ListaGoleadores = null;
		
		if (JSONResp != null && !JSONResp.equals(""))
		{
			Log.d("JSONRecuperarGoleadores","goleadores parse");
			String JSONString = JSONResp.substring(1, JSONResp.length());
			ListaGoleadores = new ArrayList<Goleadores>();	
			JSONArray JSONArrayALL = new JSONArray(JSONString);
			
			for (int i = 0; i < JSONArrayALL.length(); i++){
				Goleadores goleadoresItem = new Goleadores();
				JSONObject jsonGoleadoresObject = JSONArrayALL.getJSONObject(i);
				// escudo is read here before the null check below, so a missing escudo key throws
				// JSONException at this log call, and a JSON null is logged as the text "null".
				Log.d("JSONRecuperarGoleadores","escudo: " + jsonGoleadoresObject.getString("escudo"));
				if (!jsonGoleadoresObject.getString("escudo").equals("null"))
				{
					goleadoresItem.setEscudo(jsonGoleadoresObject.getString("escudo"));
				}
				// getInt needs idplantilla and goles to be numbers or numeric strings; otherwise
				// JSONException aborts the whole list.
				if (!Integer.valueOf(jsonGoleadoresObject.getInt("idplantilla")).equals("null"))
				{
					goleadoresItem.setIdplantilla(jsonGoleadoresObject.getInt("idplantilla"));
				}
				if (!jsonGoleadoresObject.getString("nombre").equals("null"))
				{
					goleadoresItem.setNombre(jsonGoleadoresObject.getString("nombre"));
				}
				if (!Integer.valueOf(jsonGoleadoresObject.getInt("goles")).equals("null"))
				{
					goleadoresItem.setGoles(jsonGoleadoresObject.getInt("goles"));
				}
				if (!jsonGoleadoresObject.getString("equipo").equals("null"))
				{
					goleadoresItem.setEquipo(jsonGoleadoresObject.getString("equipo"));
				}
				
				ListaGoleadores.add(goleadoresItem);
			}
		}
		
		return ListaGoleadores;
	}
	
    /**
     * Joins the lines with a newline after each, keeps the partial text if a read fails, and
     * always closes the stream.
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
