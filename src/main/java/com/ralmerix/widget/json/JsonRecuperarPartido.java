/*
 * Fetches text over HTTP and turns a JSON array of matches into Partido objects. getJSONdata
 * rewrites the address, opens the connection with 10-second connect and read timeouts, and hands
 * the body to convertStreamToString, which joins it line by line. Its result is meant for
 * parseJSONdata, which maps each array element onto one Partido. Fetch failures come back as
 * values rather than exceptions: any fetch error gives "", and parseJSONdata returns null for null
 * or "" input, so callers must check for null.
 */
package com.ralmerix.widget.json;

import android.os.StrictMode;
import android.util.Log;

import com.ralmerix.widget.tos.Partido;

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

public class JsonRecuperarPartido {

    /**
     * Returns the response body with a newline after each line. If anything in the try block
     * throws, such as a malformed URL, a timeout or a failed connection, it returns "" and only
     * prints the error.
     */
    public static String getJSONdata(String direccion){
        String respuesta = "";

        //DESACTIVAR VALIDACION DE RED EN EL HILO PRINCIPAL
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        //ESTABLECER CONEXION A LA URL

        try {

            // Spaces, the apostrophe and a fixed set of accented letters are swapped one by one
            // for percent escapes, and the literal "Bodo/Glimt" loses its slash. Any other
            // character is left as it is. replaceAll takes regular expressions, but these plain
            // patterns match literally.
            direccion = direccion.replaceAll(" ", "%20").replaceAll("é","%E9").replaceAll("ñ","%F1")
                    .replaceAll("ë","%EB").replaceAll("ö","%F6").replaceAll("ä","%E4")
                    .replaceAll("Ö","%D6").replaceAll("ü","%FC").replaceAll("Å","%C5")
                    .replaceAll("å","%E5").replaceAll("ê","%EA").replaceAll("ó","%F3")
                    .replaceAll("á","%E1").replaceAll("ú","%FA").replaceAll("ã","%E3")
                    .replaceAll("í","%ED").replaceAll("ç","%E7").replaceAll("à","%E0")
                    .replaceAll("'","%27").replaceAll("ø","%F8").replaceAll("Bodo/Glimt", "BodoGlimt");


            URL url = new URL(direccion);

            Log.d("URL", url.toString());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Both limits are in milliseconds, so connecting and each read wait at most 10 seconds
            // before throwing into the catch below.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            //CONECTAR CON LA URL
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            //RECOGER RESPUESTA
            respuesta = convertStreamToString(in);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return respuesta;
    }

    /**
     * Returns null, not an empty list, for null or "" input. Otherwise every element must hold
     * each key read below, or getInt/getString throws JSONException to the caller and no partial
     * list is returned.
     */
    public static ArrayList<Partido> parseJSONdata(String contenido) throws JSONException {

        if(contenido!=null && !contenido.equals("")){
            // The first character of the text is discarded. What remains must be a JSON array, or
            // the constructor below throws; the trailing newline from convertStreamToString is
            // just whitespace and is accepted.
            contenido = contenido.substring(1, contenido.length());
            ArrayList<Partido> partidos = new ArrayList<Partido>();
            JSONArray jArray = new JSONArray(contenido);
            for (int i = 0; i < jArray.length(); i++) {

                Partido partido = new Partido();

                JSONObject json_data = jArray.getJSONObject(i);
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

                // A JSON null read with getString comes back as the text "null" and is stored as 0
                // goals, so afterwards it can't be told apart from a real 0. Any other non-numeric
                // text makes getInt throw.
                if (!json_data.getString("golesLocal").equals("null")){
                    partido.setGolesLocal(json_data.getInt("golesLocal"));
                }else{
                    partido.setGolesLocal(0);
                }

                // Same null-to-0 rule for the visiting side.
                if (!json_data.getString("golesVisitante").equals("null")){
                    partido.setGolesVisitante(json_data.getInt("golesVisitante"));
                }else{
                    partido.setGolesVisitante(0);
                }

                partidos.add(partido);
            }

            return partidos;
        }else{
            return null;
        }


    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so non-empty
     * output always ends with one. The passed stream is closed in every case, and an IOException
     * mid-read returns the lines read so far.
     */
    public static String convertStreamToString(InputStream i){
        BufferedReader reader = new BufferedReader(new InputStreamReader(i));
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
                i.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
