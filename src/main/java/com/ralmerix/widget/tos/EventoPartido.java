/*
 * Mutable data holder for nine Integer fields and two String fields, each with a plain getter and
 * setter and no validation. The no-argument constructor sets every Integer to 0 and both Strings
 * to empty, so a default instance has no null field. The eleven-argument constructor and the
 * setters store whatever they receive, null included, so code that unboxes an Integer getter must
 * allow for null unless it built the object with the defaults.
 */
package com.ralmerix.widget.tos;

public class EventoPartido {

    private Integer ideventoPartido;
    private	Integer idpartido;
    private	Integer idjugadorplantilla;
    private	Integer minuto;
    private	String tipo;
    private Integer orden;
    private	Integer idplantilla;
    private	String texto;
    private Integer golesLocal;
    private Integer golesVisitante;
    private Integer penalty;

    public EventoPartido(){
        ideventoPartido=0;
        idpartido=0;
        idjugadorplantilla=0;
        minuto=0;
        tipo="";
        orden=0;
        idplantilla=0;
        texto="";
        golesLocal=0;
        golesVisitante=0;
        penalty=0;
    }

    /**
     * Parameters follow the field declaration order. Nine of them are Integer, so swapping two of
     * those, such as minuto and orden or golesLocal and golesVisitante, still compiles and
     * silently stores the values in the wrong fields.
     */
    public EventoPartido(Integer ideventoPartido, Integer idpartido, Integer idjugadorplantilla, Integer minuto,
                         String tipo, Integer orden, Integer idplantilla, String texto, Integer golesLocal,
                         Integer golesVisitante, Integer penalty) {
        this.ideventoPartido = ideventoPartido;
        this.idpartido = idpartido;
        this.idjugadorplantilla = idjugadorplantilla;
        this.minuto = minuto;
        this.tipo = tipo;
        this.orden = orden;
        this.idplantilla = idplantilla;
        this.texto = texto;
        this.golesLocal=golesLocal;
        this.golesVisitante=golesVisitante;
        this.penalty=penalty;

    }

    public Integer getIdeventoPartido() {
        return ideventoPartido;
    }

    public void setIdeventoPartido(Integer ideventoPartido) {
        this.ideventoPartido = ideventoPartido;
    }

    public Integer getIdpartido() {
        return idpartido;
    }

    public void setIdpartido(Integer idpartido) {
        this.idpartido = idpartido;
    }

    public Integer getIdjugadorplantilla() {
        return idjugadorplantilla;
    }

    public void setIdjugadorplantilla(Integer idjugadorplantilla) {
        this.idjugadorplantilla = idjugadorplantilla;
    }

    public Integer getMinuto() {
        return minuto;
    }

    public void setMinuto(Integer minuto) {
        this.minuto = minuto;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Integer getOrden() {
        return orden;
    }

    public void setOrden(Integer orden) {
        this.orden = orden;
    }

    public Integer getIdplantilla() {
        return idplantilla;
    }

    public void setIdplantilla(Integer idplantilla) {
        this.idplantilla = idplantilla;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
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

    /**
     * penalty is an Integer counter-style field rather than a boolean. A default instance holds 0,
     * and any other value is passed through unchanged.
     */
    public Integer getPenalty() {
        return penalty;
    }

    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
}
