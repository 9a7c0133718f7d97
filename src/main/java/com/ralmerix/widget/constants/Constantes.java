package com.ralmerix.widget.constants;

import com.ralmerix.widget.R;
import com.ralmerix.widget.tos.Opcion;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * League data the screens, the widget and the push service share: the teams of league "295",
 * their crests and topics, the drawer entries and the per-league switches.
 */
public class Constantes {

    /**
     * The widget's pick list: "Publicidad" first and "LigaTweets" last, the teams in between.
     */
    public static final String[] EQUIPOSextras = {"Publicidad",
            "Akhmat Grozni", "Akron Tolyatti", "Baltika", "CSKA Moscú", "Dinamo Majachkalá",
            "Dinamo Moscú", "Fakel", "Krasnodar", "Krylia Sovetov", "Lokomotiv Moscú",
            "Nizhny Novgorod", "Orenburg", "Rostov", "Rubin Kazán", "Spartak Moscú", "Zenit",
            "LigaTweets"};

    /**
     * One notification topic per team: CHANNELS[i - 1] belongs to EQUIPOSextras[i].
     */
    public static final String[] CHANNELS = {"akhmat", "akron", "baltika", "cska", "majachkala",
            "dinamo", "fakel", "krasnodar", "krylia", "lokomotiv", "nizhny", "orenburg", "rostov",
            "rubin", "spartak", "zenit"};

    /**
     * Linked, so iterating gives the teams in the same order as EQUIPOSextras.
     */
    public static final Map<String, Integer> ESCUDOS_DRAWABLE = new LinkedHashMap<String, Integer>();
    public static final Map<String, Integer> TIPOS_COMPETICION = new HashMap<String, Integer>();
    public static final Map<Integer, Opcion> OPCIONES = new HashMap<Integer, Opcion>();
    public static final Map<String, Boolean> ALINEACION = new HashMap<String, Boolean>();
    public static final Map<String, Boolean> H2H = new HashMap<String, Boolean>();
    public static final Map<String, Boolean> EVENTOS = new HashMap<String, Boolean>();
    /**
     * Positions are held as text, such as "13", not as numbers.
     */
    public static final Map<String, String[]> POSITION_GREEN = new HashMap<String, String[]>();
    public static final Map<String, String[]> POSITION_YELLOW = new HashMap<String, String[]>();
    public static final Map<String, String[]> POSITION_RED = new HashMap<String, String[]>();
    /**
     * 0 opens the match detail from a push alert; any other value opens the league's calendar.
     */
    public static final Map<String, Integer> NOTIFICACIONES = new HashMap<String, Integer>();

    static {
        // escudos[i], CHANNELS[i] and EQUIPOSextras[i + 1] describe the same team. A team added or
        // removed must change all three at the same position, or crests and topics go to the wrong
        // team.
        int[] escudos = {R.drawable.akhmat, R.drawable.akron, R.drawable.baltika, R.drawable.cska,
                R.drawable.majachkala, R.drawable.dinamo, R.drawable.fakel, R.drawable.krasnodar,
                R.drawable.krylia, R.drawable.lokomotiv, R.drawable.nizhny, R.drawable.orenburg,
                R.drawable.rostov, R.drawable.rubin, R.drawable.spartak, R.drawable.zenit};
        // EQUIPOSextras has 18 entries and escudos has 16. The offset i + 1 covers indexes 1 to
        // 16, which skips "Publicidad" at the front and "LigaTweets" at the end.
        for (int i = 0; i < escudos.length; i++) {
            ESCUDOS_DRAWABLE.put(EQUIPOSextras[i + 1], escudos[i]);
        }
        // Every per-league map is keyed by the league id as the string "295". A league without an
        // entry gives null from get.
        TIPOS_COMPETICION.put("295", 1);
        // Keyed by the drawer menu item id, so each drawer entry opens its screen for league
        // "295".
        OPCIONES.put(R.id.nav_calendario, new Opcion(Opcion.OPCION_CALENDARIO, "295"));
        OPCIONES.put(R.id.nav_clasificacion, new Opcion(Opcion.OPCION_CLASIFICACION, "295"));
        OPCIONES.put(R.id.nav_goleadores, new Opcion(Opcion.OPCION_GOLEADORES, "295"));
        ALINEACION.put("295", true);
        H2H.put("295", true);
        EVENTOS.put("295", true);
        // The top places, the relegation play-off places and the relegation places
        POSITION_GREEN.put("295", new String[]{"1", "2", "3"});
        POSITION_YELLOW.put("295", new String[]{"13", "14"});
        POSITION_RED.put("295", new String[]{"15", "16"});
        NOTIFICACIONES.put("295", 0);
    }
}
