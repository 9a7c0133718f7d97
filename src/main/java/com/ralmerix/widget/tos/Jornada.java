package com.ralmerix.widget.tos;

/**
 * Holds one round of the league, named by its round type.
 */
public class Jornada {

    /**
     * Filled from each "tipoJornada" entry by JsonCalendario.conseguirJornadas; "" until set.
     */
    private String tipoJornada;

    /**
     * The no-argument constructor sets numbers to 0, flags to false, texts to "" and lists to an
     * empty list, so the getters never return null.
     */
    public Jornada(){
        tipoJornada="";
    }

    public String getTipoJornada() {
        return tipoJornada;
    }

    public void setTipoJornada(String tipoJornada) {
        this.tipoJornada = tipoJornada;
    }
}
