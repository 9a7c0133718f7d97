package com.ralmerix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the data service's dates, which are given in its own time zone.
 */
public class DateUtils {

    private static final String ZONA_SERVICIO = "Europe/Madrid";

    /**
     * Reads "yyyy-MM-dd HH:mm" (any text after it, such as seconds, is ignored) as a time of the
     * service's zone and returns that instant, so that it prints in the device's local time.
     * Returns null when the text does not start with such a date.
     */
    public static Date DateWithTimeZone(String fecha) {
        // A new formatter on every call, because SimpleDateFormat keeps parse state and cannot be
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Without this zone the text would be read in the device's zone. In winter, "21:00" read
        // in Madrid (UTC+1) is 20:00 UTC, which prints as 23:00 in Moscow (UTC+3).
        sdf.setTimeZone(TimeZone.getTimeZone(ZONA_SERVICIO));
        try {
            // Only a ParseException becomes null, so fecha must not be null. The formatter is
            // lenient, so month 13 rolls into the next year instead of failing.
            return sdf.parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }
}
