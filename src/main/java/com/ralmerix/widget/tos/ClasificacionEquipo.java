/*
 * Plain data holder for one standings row, filled field by field through its setters and read back
 * through its getters. The constructor gives every field a non-null default, so a row whose
 * setters are only partly called still reads back as empty text or 0. It has no logic of its own,
 * and instances share no state.
 */
package com.ralmerix.widget.tos;

/**
 * Holds one row of a standings table: a team line, or a header row chosen by tipoFila.
 */
public class ClasificacionEquipo {

    /**
     * Kept as text, unlike the int drawable ids that Constantes.ESCUDOS_DRAWABLE maps team names
     * to; it stays "" until set.
     */
    private String escudo;
    private String nombre;
    /**
     * These numbers are boxed Integers. Passing null to a setter makes the matching getter return
     * null, and code that unboxes it, such as a comparison with an int, would then throw. The
     * constructor defaults are the only guard against that.
     */
    private Integer idplantilla;
    private Integer puntos;
    /**
     * Constantes keeps league 295's coloured places as strings such as "13" and "14", so this
     * number must be turned into text before it can be matched against them.
     */
    private Integer posicion;
    /**
     * Played, won, drawn and lost are stored separately; nothing here checks that the last three
     * add up to the first.
     */
    private Integer partidosJugados;
    private Integer partidosGanados;
    private Integer partidosEmpatados;
    private Integer partidosPerdidos;
    private Integer golesFavor;
    private Integer golesContra;
    private String grupo;
    /**
     * Starts as "", which is no particular row type until setTipoFila is called.
     */
    private String tipoFila;
    /**
     * The four elimination fields hold team names and goals as text, stored exactly as given with
     * no number parsing, and all of them start as "".
     */
    private String elimEquipoLocal;
    private String elimEquipoVisitante;
    private String elimGolesLocal;
    private String elimGolesVisitante;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public ClasificacionEquipo(){
        escudo="";
        nombre="";
        idplantilla=0;
        puntos=0;
        posicion=0;
        partidosJugados=0;
        partidosGanados=0;
        partidosEmpatados=0;
        partidosPerdidos=0;
        golesFavor=0;
        golesContra=0;
        grupo="";
        tipoFila="";
        elimEquipoLocal="";
        elimEquipoVisitante="";
        elimGolesLocal="";
        elimGolesVisitante="";
    }

    public String getEscudo() {
        return escudo;
    }

    public void setEscudo(String escudo) {
        this.escudo = escudo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setIdplantilla(Integer idplantilla) {
        this.idplantilla = idplantilla;
    }

    public Integer getPuntos() {
        return puntos;
    }

    public void setPuntos(Integer puntos) {
        this.puntos = puntos;
    }

    public Integer getPosicion() {
        return posicion;
    }

    public void setPosicion(Integer posicion) {
        this.posicion = posicion;
    }

    public Integer getPartidosJugados() {
        return partidosJugados;
    }

    public void setPartidosJugados(Integer partidosJugados) {
        this.partidosJugados = partidosJugados;
    }

    public Integer getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(Integer partidosGanados) {
        this.partidosGanados = partidosGanados;
    }

    public Integer getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(Integer partidosEmpatados) {
        this.partidosEmpatados = partidosEmpatados;
    }

    public Integer getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(Integer partidosPerdidos) {
        this.partidosPerdidos = partidosPerdidos;
    }

    public void setGolesFavor(Integer golesFavor) {
        this.golesFavor = golesFavor;
    }

    public void setGolesContra(Integer golesContra) {
        this.golesContra = golesContra;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getTipoFila() {
        return tipoFila;
    }

    public void setTipoFila(String tipoFila) {
        this.tipoFila = tipoFila;
    }

    public void setElimEquipoLocal(String elimEquipoLocal) {
        this.elimEquipoLocal = elimEquipoLocal;
    }

    public void setElimEquipoVisitante(String elimEquipoVisitante) {
        this.elimEquipoVisitante = elimEquipoVisitante;
    }

    public void setElimGolesLocal(String elimGolesLocal) {
        this.elimGolesLocal = elimGolesLocal;
    }

    public void setElimGolesVisitante(String elimGolesVisitante) {
        this.elimGolesVisitante = elimGolesVisitante;
    }
}
