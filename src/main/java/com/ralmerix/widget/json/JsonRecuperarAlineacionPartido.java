/*
 * Downloads a match line-up and turns it into two lists of Alineacion, local first and visitor
 * second. getJSONdata fetches the body over HTTP and passes the stream to convertStreamToString,
 * and the caller then hands that text to parseJSONdataLiga. A failed download yields an empty
 * string, which the parser answers with an empty outer list. All methods are static and share no
 * state.
 */
package com.ralmerix.widget.json;

import android.os.StrictMode;

import com.ralmerix.widget.tos.Alineacion;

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

public class JsonRecuperarAlineacionPartido {

	public static String getJSONdata(String url) {
		
		String resultado = "";
		
		// Lifts the StrictMode thread policy so the blocking connection below can run on whichever
		// thread calls this, including the main thread; the new policy stays set on that thread
		// after the method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		try {
			URL urlget = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlget.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            resultado = convertStreamToString(in);
			
		} catch (Exception e) {
            // Any failure, such as a malformed URL, a refused connection or an HTTP error status
            // that makes getInputStream throw, is only printed, so the empty string set above is
            // returned.
            e.printStackTrace();
        }
		
		return resultado;
		
	}
	
	/* La respuesta contiene dos listas de jugadores (local y visitante) con los campos
	 * "idplantilla", "idpartido", "orden" y "nombre". */
	public static ArrayList<ArrayList<Alineacion>> parseJSONdataLiga(String JSONResp) throws JSONException {
		
		// Stays empty unless the text parses to an array of exactly two inner arrays; a body whose
		// JSON is [[a,b],[c]] gives a local list of size 2 and a visitor list of size 1.
		ArrayList<ArrayList<Alineacion>> alineaciones = new ArrayList<ArrayList<Alineacion>>();
	
		if (JSONResp != null && !JSONResp.equals(""))
		{
			// Obtenemos el JSONString a partir de la respuesta quitando el primer carácter.
			String JSONString = JSONResp.substring(1, JSONResp.length());
			// Posteriormente obtenemos dos JSONArray de cada Array de JSONObject
			JSONArray JSONArrayALL = new JSONArray(JSONString);
			
			if(JSONArrayALL.length()==2){		
				
				JSONArray JSONLocal = JSONArrayALL.getJSONArray(0);
				JSONArray JSONVisitante = JSONArrayALL.getJSONArray(1);
				ArrayList<Alineacion> lLocal = new ArrayList<Alineacion>();
				ArrayList<Alineacion> lVisitante = new ArrayList<Alineacion>();
				
				// Every player object needs all four keys, and a missing one throws JSONException
				// and aborts the whole parse. A JSON null in nombre comes back from getString as
				// the text "null", so the name is then left unset.
				for (int i = 0; i < JSONLocal.length(); i++){
					Alineacion alineacionItem = new Alineacion();
					JSONObject jsonAlineacionObject = JSONLocal.getJSONObject(i);
					
					if (!jsonAlineacionObject.getString("nombre").equals("null"))
					{
						alineacionItem.setNombre(jsonAlineacionObject.getString("nombre"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("orden")).equals("null"))
					{
						alineacionItem.setPosicion(jsonAlineacionObject.getInt("orden"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("idpartido")).equals("null"))
					{
						alineacionItem.setIdpartido(jsonAlineacionObject.getInt("idpartido"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("idplantilla")).equals("null"))
					{
						alineacionItem.setIdplantilla(jsonAlineacionObject.getInt("idplantilla"));
					}
					lLocal.add(alineacionItem);
				}
				
				for (int i = 0; i < JSONVisitante.length(); i++){
					Alineacion alineacionItem = new Alineacion();
					JSONObject jsonAlineacionObject = JSONVisitante.getJSONObject(i);
					
					if (!jsonAlineacionObject.getString("nombre").equals("null"))
					{
						alineacionItem.setNombre(jsonAlineacionObject.getString("nombre"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("orden")).equals("null"))
					{
						alineacionItem.setPosicion(jsonAlineacionObject.getInt("orden"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("idpartido")).equals("null"))
					{
						alineacionItem.setIdpartido(jsonAlineacionObject.getInt("idpartido"));
					}
					if (!Integer.valueOf(jsonAlineacionObject.getInt("idplantilla")).equals("null"))
					{
						alineacionItem.setIdplantilla(jsonAlineacionObject.getInt("idplantilla"));
					}
					lVisitante.add(alineacionItem);
				}
				alineaciones.add(lLocal);
				alineaciones.add(lVisitante);
			}
		}
		return alineaciones;
		
	}
	
    /**
     * Reads the stream line by line and appends a newline after each line, so non-empty text
     * always ends with one. An IOException mid-read keeps what was read so far, and the stream is
     * closed in every case. Decoding uses the platform default charset.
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
