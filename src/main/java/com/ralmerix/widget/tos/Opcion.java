/*
 * Pairs an opcion code with an idliga string. OPCION_CALENDARIO, OPCION_CLASIFICACION and
 * OPCION_GOLEADORES give the codes 1, 2 and 3.
 */
package com.ralmerix.widget.tos;

public class Opcion {

    public static int OPCION_CALENDARIO=1;
    public static int OPCION_CLASIFICACION=2;
    public static int OPCION_GOLEADORES=3;
    private int opcion;
    private String idliga;


    /**
     * Neither this constructor nor setOpcion checks that opcion is one of the three codes.
     */
    public Opcion(int opcion, String idliga) {
        this.opcion = opcion;
        this.idliga = idliga;
    }

    public int getOpcion() {
        return opcion;
    }

    public void setOpcion(int opcion) {
        this.opcion = opcion;
    }

    public String getIdliga() {
        return idliga;
    }

    public void setIdliga(String idliga) {
        this.idliga = idliga;
    }
}
