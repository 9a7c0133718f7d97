/*
 * Mutable holder for a name, a posicion and two ids, with unchecked getters and setters. The
 * no-argument constructor sets the String to empty and every Integer to 0, so none starts null.
 */
package com.ralmerix.widget.tos;

public class Alineacion {
    private String nombre;
    private Integer posicion;
    private Integer idpartido;
    private Integer idplantilla;

    public Alineacion(){
        nombre="";
        posicion=0;
        idpartido=0;
        idplantilla=0;
    }
    /**
     * Stores the arguments as given, so unlike the default constructor it can leave fields null.
     */
    public Alineacion(String nombre, Integer posicion, Integer idpartido, Integer idplantilla) {
        this.nombre = nombre;
        this.posicion = posicion;
        this.idpartido = idpartido;
        this.idplantilla = idplantilla;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getPosicion() {
        return posicion;
    }

    public void setPosicion(Integer posicion) {
        this.posicion = posicion;
    }

    public Integer getIdpartido() {
        return idpartido;
    }

    public void setIdpartido(Integer idpartido) {
        this.idpartido = idpartido;
    }

    public Integer getIdplantilla() {
        return idplantilla;
    }

    public void setIdplantilla(Integer idplantilla) {
        this.idplantilla = idplantilla;
    }
}
