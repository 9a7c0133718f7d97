// Stand-in for the football data service the app reads (it can't be had here). It serves the
// same REST paths from the dataset liga295.json beside it and computes every answer from that
// data: rounds, live matches, events, line-ups, head-to-head, standings and scorers. The app
// reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort), whatever the host
// in its URLs. Run alone: java -cp <classes>:<org.json> footballdata.FootballDataServer [port]
package footballdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootballDataServer {

    private static final List<String> TERMINADOS = Arrays.asList("FT", "TR", "AB");
    private static final Pattern JORNADA = Pattern.compile("/rest/Jornada/partidosV3/idliga/(\\d+)/(?:jornada/(\\d+)/)?");
    private static final Pattern LIVE = Pattern.compile("/rest/PartidoLive/loadLive/idliga/(\\d+)/equipo/([^/]+)/");
    private static final Pattern EVENTOS = Pattern.compile("/rest/EventosPartidos/datosV2/idpartido/(\\d+)");
    private static final Pattern LINEUP = Pattern.compile("/rest/Lineup/partido/idpartido/(\\d+)");
    private static final Pattern H2H = Pattern.compile("/rest/PartidoLive/head2head/idpartido/(\\d+)");
    private static final Pattern CLASIFICACION = Pattern.compile("/rest/Clasificacion/posicionesgrupo/idliga/(\\d+)");
    private static final Pattern GOLEADORES = Pattern.compile("/rest/Jugadores/goleadores/idliga/(\\d+)");

    private final JSONObject ligas;
    /** Every team of every league, by its squad id. */
    private final Map<Integer, JSONObject> equipos = new HashMap<Integer, JSONObject>();
    private HttpServer server;

    public FootballDataServer() throws IOException, JSONException {
        try (InputStream in = FootballDataServer.class.getResourceAsStream("liga295.json")) {
            ligas = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        for (JSONObject liga : ligasList()) {
            JSONArray lista = liga.getJSONArray("equipos");
            for (int i = 0; i < lista.length(); i++) {
                equipos.put(lista.getJSONObject(i).getInt("idplantilla"), lista.getJSONObject(i));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FootballDataServer servidor = new FootballDataServer();
        servidor.start(port);
        System.out.println("Football data stand-in on 127.0.0.1:" + servidor.getPort());
    }

    /**
     * Listens on 127.0.0.1 at the given port (0 picks a free one).
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Team names arrive percent-encoded as single Latin-1 bytes.
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "ISO-8859-1");
        String body;
        try {
            body = responder(path);
        } catch (JSONException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : ascii("(" + body + ")").getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String responder(String path) throws JSONException {
        Matcher m;
        if ((m = JORNADA.matcher(path)).find()) {
            return jornada(liga(m.group(1)), m.group(2));
        } else if ((m = LIVE.matcher(path)).find()) {
            return live(liga(m.group(1)), m.group(2));
        } else if ((m = EVENTOS.matcher(path)).find()) {
            return detalle(m.group(1));
        } else if ((m = LINEUP.matcher(path)).find()) {
            return alineacion(m.group(1));
        } else if ((m = H2H.matcher(path)).find()) {
            return head2head(m.group(1));
        } else if ((m = CLASIFICACION.matcher(path)).find()) {
            return clasificacion(liga(m.group(1)));
        } else if ((m = GOLEADORES.matcher(path)).find()) {
            return goleadores(liga(m.group(1)));
        }
        return null;
    }

    private JSONObject liga(String idliga) throws JSONException {
        return ligas.getJSONObject(idliga);
    }

    /** The matches of the league's current season, in date order. */
    private List<JSONObject> temporada(JSONObject liga) throws JSONException {
        List<JSONObject> partidos = new ArrayList<JSONObject>();
        JSONArray todos = liga.getJSONArray("partidos");
        for (int i = 0; i < todos.length(); i++) {
            if (todos.getJSONObject(i).getString("temporada").equals(liga.getString("temporada"))) {
                partidos.add(todos.getJSONObject(i));
            }
        }
        Collections.sort(partidos, porFecha());
        return partidos;
    }

    /** The first round with a match not yet finished, else the last round. */
    private int jornadaActual(JSONObject liga) throws JSONException {
        int ultima = 1;
        int actual = Integer.MAX_VALUE;
        for (JSONObject p : temporada(liga)) {
            ultima = Math.max(ultima, p.getInt("jornada"));
            if (!TERMINADOS.contains(p.getString("estado"))) {
                actual = Math.min(actual, p.getInt("jornada"));
            }
        }
        return actual == Integer.MAX_VALUE ? ultima : actual;
    }

    private String jornada(JSONObject liga, String pedida) throws JSONException {
        int numero = pedida == null ? jornadaActual(liga) : Integer.parseInt(pedida);
        JSONArray partidos = new JSONArray();
        for (JSONObject p : temporada(liga)) {
            if (p.getInt("jornada") == numero) {
                partidos.put(partido(p));
            }
        }
        if (partidos.length() == 0) {
            return "[]";
        }
        JSONArray jornadas = new JSONArray();
        JSONArray tipos = liga.getJSONArray("jornadas");
        for (int i = 0; i < tipos.length(); i++) {
            jornadas.put(new JSONObject().put("jornada", i + 1).put("tipoJornada", tipos.getString(i)));
        }
        return new JSONObject().put("partidos", partidos).put("jornadas", jornadas).toString();
    }

    private String live(JSONObject liga, String equipo) throws JSONException {
        int actual = jornadaActual(liga);
        JSONArray partidos = new JSONArray();
        for (JSONObject p : temporada(liga)) {
            JSONObject partido = partido(p);
            if (p.getInt("jornada") == actual
                    && (partido.getString("local").equals(equipo) || partido.getString("visitante").equals(equipo))) {
                partidos.put(partido);
            }
        }
        return partidos.toString();
    }

    private String detalle(String idpartido) throws JSONException {
        JSONObject p = buscarPartido(idpartido);
        if (p == null) {
            return null;
        }
        JSONObject detalle = partido(p);
        JSONArray eventos = new JSONArray();
        JSONArray datos = p.optJSONArray("eventos");
        int golesLocal = 0;
        int golesVisitante = 0;
        for (int i = 0; datos != null && i < datos.length(); i++) {
            JSONObject e = datos.getJSONObject(i);
            if (e.getString("tipo").equals("G")) {
                if (e.getInt("equipo") == p.getInt("local")) {
                    golesLocal++;
                } else {
                    golesVisitante++;
                }
            }
            boolean propia = e.optBoolean("propia");
            eventos.put(new JSONObject()
                    .put("ideventoPartido", p.getInt("idpartido") * 100 + i + 1)
                    .put("idpartido", p.getInt("idpartido"))
                    .put("idjugadorplantilla", propia ? 1 : e.getInt("equipo") * 100 + i + 1)
                    .put("idplantilla", e.getInt("equipo"))
                    .put("minuto", e.getInt("minuto"))
                    .put("orden", i + 1)
                    .put("tipo", e.getString("tipo"))
                    .put("texto", e.getInt("minuto") + "' " + e.getString("jugador"))
                    .put("golesLocal", golesLocal)
                    .put("golesVisitante", golesVisitante)
                    .put("penalty", e.optBoolean("penalty") ? 1 : 0));
        }
        return detalle.put("eventos", eventos).toString();
    }

    private String alineacion(String idpartido) throws JSONException {
        JSONObject p = buscarPartido(idpartido);
        if (p == null) {
            return null;
        }
        JSONArray lados = new JSONArray();
        JSONArray datos = p.optJSONArray("alineacion");
        for (int lado = 0; datos != null && lado < datos.length(); lado++) {
            JSONArray jugadores = new JSONArray();
            JSONArray nombres = datos.getJSONArray(lado);
            for (int i = 0; i < nombres.length(); i++) {
                jugadores.put(new JSONObject().put("nombre", nombres.getString(i)).put("orden", i + 1)
                        .put("idpartido", p.getInt("idpartido"))
                        .put("idplantilla", p.getInt(lado == 0 ? "local" : "visitante")));
            }
            lados.put(jugadores);
        }
        return lados.toString();
    }

    private String head2head(String idpartido) throws JSONException {
        JSONObject p = buscarPartido(idpartido);
        if (p == null) {
            return null;
        }
        List<JSONObject> anteriores = new ArrayList<JSONObject>();
        for (JSONObject liga : ligasList()) {
            JSONArray todos = liga.getJSONArray("partidos");
            for (int i = 0; i < todos.length(); i++) {
                JSONObject o = todos.getJSONObject(i);
                boolean mismos = (o.getInt("local") == p.getInt("local") && o.getInt("visitante") == p.getInt("visitante"))
                        || (o.getInt("local") == p.getInt("visitante") && o.getInt("visitante") == p.getInt("local"));
                if (mismos && TERMINADOS.contains(o.getString("estado"))
                        && o.getString("fecha").compareTo(p.getString("fecha")) < 0) {
                    anteriores.add(o);
                }
            }
        }
        Collections.sort(anteriores, Collections.reverseOrder(porFecha()));
        JSONArray partidos = new JSONArray();
        for (JSONObject o : anteriores) {
            JSONArray eventos = o.optJSONArray("eventos");
            partidos.put(partido(o).put("temporada", o.getString("temporada"))
                    .put("golesValidados", eventos != null && eventos.length() > 0 ? "1" : "0")
                    .put("hayAlineacion", o.has("alineacion")));
        }
        return partidos.toString();
    }

    private String clasificacion(JSONObject liga) throws JSONException {
        Map<Integer, int[]> tabla = new LinkedHashMap<Integer, int[]>();
        JSONArray lista = liga.getJSONArray("equipos");
        for (int i = 0; i < lista.length(); i++) {
            // played, won, drawn, lost, goals for, goals against, points
            tabla.put(lista.getJSONObject(i).getInt("idplantilla"), new int[7]);
        }
        for (JSONObject p : temporada(liga)) {
            if (p.getString("estado").equals("FT") || p.getString("estado").equals("TR")) {
                sumar(tabla.get(p.getInt("local")), p.getInt("golesLocal"), p.getInt("golesVisitante"));
                sumar(tabla.get(p.getInt("visitante")), p.getInt("golesVisitante"), p.getInt("golesLocal"));
            }
        }
        List<Integer> orden = new ArrayList<Integer>(tabla.keySet());
        Collections.sort(orden, (a, b) -> {
            int[] x = tabla.get(a);
            int[] y = tabla.get(b);
            if (x[6] != y[6]) {
                return y[6] - x[6];
            }
            if (x[4] - x[5] != y[4] - y[5]) {
                return (y[4] - y[5]) - (x[4] - x[5]);
            }
            return y[4] - x[4];
        });
        JSONArray filas = new JSONArray();
        for (Integer id : orden) {
            int[] s = tabla.get(id);
            JSONObject equipo = equipos.get(id);
            filas.put(new JSONObject().put("idplantilla", id).put("nombre", equipo.getString("nombre"))
                    .put("escudo", equipo.getString("escudo")).put("partidosJugados", s[0])
                    .put("partidosGanados", s[1]).put("partidosEmpatados", s[2]).put("partidosPerdidos", s[3])
                    .put("golesFavor", s[4]).put("golesContra", s[5]).put("puntos", s[6]));
        }
        return filas.toString();
    }

    private static void sumar(int[] s, int favor, int contra) {
        s[0]++;
        s[favor > contra ? 1 : favor == contra ? 2 : 3]++;
        s[4] += favor;
        s[5] += contra;
        s[6] += favor > contra ? 3 : favor == contra ? 1 : 0;
    }

    private String goleadores(JSONObject liga) throws JSONException {
        Map<String, Integer> goles = new HashMap<String, Integer>();
        Map<String, Integer> equipoDe = new HashMap<String, Integer>();
        for (JSONObject p : temporada(liga)) {
            JSONArray eventos = p.optJSONArray("eventos");
            for (int i = 0; eventos != null && i < eventos.length(); i++) {
                JSONObject e = eventos.getJSONObject(i);
                if (e.getString("tipo").equals("G") && !e.optBoolean("propia")) {
                    String jugador = e.getString("jugador");
                    goles.put(jugador, goles.containsKey(jugador) ? goles.get(jugador) + 1 : 1);
                    equipoDe.put(jugador, e.getInt("equipo"));
                }
            }
        }
        List<String> orden = new ArrayList<String>(goles.keySet());
        Collections.sort(orden, Comparator.comparing((String j) -> -goles.get(j)).thenComparing(j -> j));
        JSONArray filas = new JSONArray();
        for (String jugador : orden) {
            JSONObject equipo = equipos.get(equipoDe.get(jugador));
            filas.put(new JSONObject().put("nombre", jugador).put("goles", goles.get(jugador))
                    .put("idplantilla", equipoDe.get(jugador)).put("equipo", equipo.getString("nombre"))
                    .put("escudo", equipo.getString("escudo")));
        }
        return filas.toString();
    }

    /** A match with the keys the app's parsers read. */
    private JSONObject partido(JSONObject p) throws JSONException {
        JSONObject local = equipos.get(p.getInt("local"));
        JSONObject visitante = equipos.get(p.getInt("visitante"));
        return new JSONObject().put("idpartido", p.getInt("idpartido")).put("jornada", p.getInt("jornada"))
                .put("idplantillalocal", p.getInt("local")).put("idplantillavisitante", p.getInt("visitante"))
                .put("local", local.getString("nombre")).put("visitante", visitante.getString("nombre"))
                .put("escudolocal", local.getString("escudo")).put("escudovisitante", visitante.getString("escudo"))
                .put("fecha", p.getString("fecha")).put("estado", p.getString("estado"))
                .put("golesLocal", p.get("golesLocal")).put("golesVisitante", p.get("golesVisitante"))
                .put("golesLocalPenalty", p.optInt("golesLocalPenalty")).put("golesVisitantePenalty", p.optInt("golesVisitantePenalty"))
                .put("resumen", p.optString("resumen", ""));
    }

    private JSONObject buscarPartido(String idpartido) throws JSONException {
        for (JSONObject liga : ligasList()) {
            JSONArray todos = liga.getJSONArray("partidos");
            for (int i = 0; i < todos.length(); i++) {
                if (todos.getJSONObject(i).getInt("idpartido") == Integer.parseInt(idpartido)) {
                    return todos.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private List<JSONObject> ligasList() throws JSONException {
        List<JSONObject> lista = new ArrayList<JSONObject>();
        for (java.util.Iterator<String> it = ligas.keys(); it.hasNext(); ) {
            lista.add(ligas.getJSONObject(it.next()));
        }
        return lista;
    }

    private static Comparator<JSONObject> porFecha() {
        return Comparator.comparing((JSONObject p) -> p.optString("fecha"));
    }

    /** Escapes every non-ASCII character, so that the body reads the same in any charset. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
