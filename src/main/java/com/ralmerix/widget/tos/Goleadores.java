package com.ralmerix.widget.tos;

/**
 * Holds one top scorer: player, team, crest and goals.
 */
public class Goleadores {

    private String nombre;
    private String equipo;
    /**
     * Text, unlike the drawable resource id that EquipoNotificacion keeps as its crest.
     */
    private String escudo;
    private Integer idplantilla;
    /**
     * Boxed: compare two goal counts with equals or compareTo when ranking, because == between
     * Integers is reliable only from -128 to 127.
     */
    private Integer goles;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public Goleadores(){
        nombre="";
        equipo="";
        escudo="";
        idplantilla=0;
        goles=0;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getEscudo() {
        return escudo;
    }

    /**
     * A null argument is stored as given.
     */
    public void setEscudo(String escudo) {
        this.escudo = escudo;
    }

    public void setIdplantilla(Integer idplantilla) {
        this.idplantilla = idplantilla;
    }

    public Integer getGoles() {
        return goles;
    }

    public void setGoles(Integer goles) {
        this.goles = goles;
    }
}
