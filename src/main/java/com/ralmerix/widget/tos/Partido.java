/*
 * Data holder for one match row, used by the calendar and head-to-head lists both as a match and
 * as a header. JsonRecuperarPartido and JsonCalendario.leerPartidos fill the match fields, and
 * JsonHead2Head adds the season, validated goals and line-up flag. The parsers also insert objects
 * with id 0 that carry only a day label in fecha or a season in temporada. Readers tell headers
 * from matches with getId() == 0, so a real match must not have id 0.
 */
package com.ralmerix.widget.tos;

/**
 * Holds one match; a row with id 0 is a date or season header for the lists that show it.
 */
public class Partido {

    /**
     * Compared with 0 after unboxing in the lists and tests, so setting null here would make those
     * checks throw.
     */
    private Integer id;
    private Integer idPlantillaLocal;
    private Integer idPlantillaVisitante;
    private String equipoLocal;
    private String equipoVisitante;
    private String escudoLocal;
    private String escudoVisitante;
    private Integer jornada;
    /**
     * On a match row, this is the service's text, which DateUtils.DateWithTimeZone reads as
     * yyyy-MM-dd HH:mm in the service's zone. On a calendar header, it is the Spanish day label
     * built from that text, or the raw text when the parse fails.
     */
    private String fecha;
    private String estado;
    private Integer golesLocal;
    private Integer golesVisitante;
    /**
     * Penalty goals default to 0, the same value leerPartidos uses when the service omits them.
     * The calendar shows a shoot-out as "1(3)" for one goal and three penalties.
     */
    private Integer golesLocalPenalty;
    private Integer golesVisitantePenalty;
    /**
     * Set from the service's resumen, or "" when it is absent. CalendarioTest expects a finished
     * match that has one to show its summary button in place of its status.
     */
    private String resumen;
    /**
     * JsonHead2Head starts a new season header whenever this differs from the previous row's
     * value. The comparison uses equals, so two seasons spelled differently count as different.
     */
    private String temporada;
    private String golesValidados;
    private Boolean hayAlineacion;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public Partido(){
        id=0;
        idPlantillaLocal=0;
        idPlantillaVisitante=0;
        equipoLocal="";
        equipoVisitante="";
        escudoLocal="";
        escudoVisitante="";
        jornada=0;
        fecha="";
        estado="";
        golesLocal=0;
        golesVisitante=0;
        golesLocalPenalty=0;
        golesVisitantePenalty=0;
        resumen="";
        temporada="";
        golesValidados="";
        hayAlineacion=false;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getEquipoLocal() {
        return equipoLocal;
    }

    public void setEquipoLocal(String equipoLocal) {
        this.equipoLocal = equipoLocal;
    }

    public String getEquipoVisitante() {
        return equipoVisitante;
    }

    public void setEquipoVisitante(String equipoVisitante) {
        this.equipoVisitante = equipoVisitante;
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

    public Integer getJornada() {
        return jornada;
    }

    public void setJornada(Integer jornada) {
        this.jornada = jornada;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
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

    public Integer getGolesLocalPenalty() {
        return golesLocalPenalty;
    }

    public void setGolesLocalPenalty(Integer golesLocalPenalty) {
        this.golesLocalPenalty = golesLocalPenalty;
    }

    public Integer getGolesVisitantePenalty() {
        return golesVisitantePenalty;
    }

    public void setGolesVisitantePenalty(Integer golesVisitantePenalty) {
        this.golesVisitantePenalty = golesVisitantePenalty;
    }

    public String getResumen() {
        return resumen;
    }

    public void setResumen(String resumen) {
        this.resumen = resumen;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String getGolesValidados() {
        return golesValidados;
    }

    public void setGolesValidados(String golesValidados) {
        this.golesValidados = golesValidados;
    }

    public Boolean getHayAlineacion() {
        return hayAlineacion;
    }

    public void setHayAlineacion(Boolean hayAlineacion) {
        this.hayAlineacion = hayAlineacion;
    }
}
