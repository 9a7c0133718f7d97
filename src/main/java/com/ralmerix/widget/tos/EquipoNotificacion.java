package com.ralmerix.widget.tos;

/**
 * Holds one notification switch: a team, or the end-of-round entry, with its crest drawable.
 */
public class EquipoNotificacion {

    private String nombre;
    private Boolean estado;
    /**
     * A drawable resource id like the values of Constantes.ESCUDOS_DRAWABLE. It stays 0 until set,
     * and 0 is never a valid resource id.
     */
    private Integer escudo;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public EquipoNotificacion(){
        nombre="";
        estado=false;
        escudo=0;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setEstado(Boolean estado) {
        this.estado = estado;
    }

    public Integer getEscudo() {
        return escudo;
    }

    public void setEscudo(Integer escudo) {
        this.escudo = escudo;
    }
}
