/*
 * Data holder for a single match's detail: teams, idPlantilla values, crests, score, status, date
 * text and the list of events. Setters store values as given and getters hand them back. The
 * constructor defaults mean a partly filled detail reads as empty text, 0 or an empty list.
 */
package com.ralmerix.widget.tos;

import java.util.ArrayList;

/**
 * Holds one match with its teams, score, status and ordered events.
 */
public class DetallePartido {

    private String nombreLocal;
    private String nombreVisitante;
    /**
     * The idPlantilla fields are boxed Integers with getters, so a null passed to their setters
     * comes back as null, and unboxing it would throw.
     */
    private Integer idPlantillaLocal;
    private Integer idPlantillaVisitante;
    private String escudoLocal;
    private String escudoVisitante;
    private Integer golesLocal;
    private Integer golesVisitante;
    private String estado;
    /**
     * Free text that nothing here parses, unlike Partido's fecha, which JsonCalendario reads
     * through DateUtils.
     */
    private String fecha;
    /**
     * getEventos returns this very list and setEventos keeps the list it is given, so adding
     * through either reference changes the detail. Setting null makes getEventos return null.
     */
    private ArrayList<EventoPartido> eventos;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public DetallePartido(){
        nombreLocal="";
        nombreVisitante="";
        idPlantillaLocal=0;
        idPlantillaVisitante=0;
        escudoLocal="";
        escudoVisitante="";
        golesLocal=0;
        golesVisitante=0;
        estado="";
        fecha="";
        eventos=new ArrayList<EventoPartido>();
    }

    public void setNombreLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    public void setNombreVisitante(String nombreVisitante) {
        this.nombreVisitante = nombreVisitante;
    }

    public Integer getIdPlantillaLocal() {
        return idPlantillaLocal;
    }

    public void setIdPlantillaLocal(Integer idPlantillaLocal) {
        this.idPlantillaLocal = idPlantillaLocal;
    }

    public Integer getIdPlantillaVisitante() {
        return idPlantillaVisitante;
    }

    public void setIdPlantillaVisitante(Integer idPlantillaVisitante) {
        this.idPlantillaVisitante = idPlantillaVisitante;
    }

    public String getEscudoLocal() {
        return escudoLocal;
    }

    public void setEscudoLocal(String escudoLocal) {
        this.escudoLocal = escudoLocal;
    }

    public String getEscudoVisitante() {
        return escudoVisitante;
    }

    public void setEscudoVisitante(String escudoVisitante) {
        this.escudoVisitante = escudoVisitante;
    }

    public Integer getGolesLocal() {
        return golesLocal;
    }

    public void setGolesLocal(Integer golesLocal) {
        this.golesLocal = golesLocal;
    }

    public Integer getGolesVisitante() {
        return golesVisitante;
    }

    public void setGolesVisitante(Integer golesVisitante) {
        this.golesVisitante = golesVisitante;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public ArrayList<EventoPartido> getEventos() {
        return eventos;
    }

    public void setEventos(ArrayList<EventoPartido> eventos) {
        this.eventos = eventos;
    }
}
