/*
 * Holds one set of security parameters: an id_parseg key plus four int settings,
 * maximoIntentosFallidos, minimaLongitudClave, diasValidezClave and tiempoInactividad, filled by
 * the five-argument constructor or by setters.
 */
package com.normezo.SBIABackend.security.dto;

public class ParametrosSeguridadDto {

    /**
     * id_parseg is an Integer and may be null, while the four settings are primitive ints that
     * read as 0 if never set, so a zero cannot be told apart from a missing value.
     */
    private Integer id_parseg;

    private int maximoIntentosFallidos;

    private int minimaLongitudClave;

    private int diasValidezClave;

    private int tiempoInactividad;

    public ParametrosSeguridadDto() {  }

    /**
     * Values are taken in field order; the four int arguments share one type, so swapping two of
     * them compiles silently and stores each value in the other's field.
     */
    public ParametrosSeguridadDto(Integer id_parseg, int maximoIntentosFallidos, int minimaLongitudClave, int diasValidezClave, int tiempoInactividad){
        this.id_parseg = id_parseg;
        this.maximoIntentosFallidos = maximoIntentosFallidos;
        this.minimaLongitudClave = minimaLongitudClave;
        this.diasValidezClave = diasValidezClave;
        this.tiempoInactividad = tiempoInactividad;
    }

    public Integer getId_parseg() {
        return id_parseg;
    }

    public void setId_parseg(Integer id_parseg) {
        this.id_parseg = id_parseg;
    }

    public int getMaximoIntentosFallidos() {
        return maximoIntentosFallidos;
    }

    public void setMaximoIntentosFallidos(int maximoIntentosFallidos) {
        this.maximoIntentosFallidos = maximoIntentosFallidos;
    }

    public int getMinimaLongitudClave() {
        return minimaLongitudClave;
    }

    public void setMinimaLongitudClave(int minimaLongitudClave) {
        this.minimaLongitudClave = minimaLongitudClave;
    }

    public int getDiasValidezClave() {
        return diasValidezClave;
    }

    public void setDiasValidezClave(int diasValidezClave) {
        this.diasValidezClave = diasValidezClave;
    }

    public int getTiempoInactividad() {
        return tiempoInactividad;
    }

    public void setTiempoInactividad(int tiempoInactividad) {
        this.tiempoInactividad = tiempoInactividad;
    }

}
