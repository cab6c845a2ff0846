package com.normezo.SBIABackend.security.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entidad que registra los parámetros de seguridad.
 */
@Entity
@Table(name= "parametros_seguridad", schema = "original_data")
public class ParametrosSeguridad{
    
    /** Identificador del registro de parámetros de seguridad */
    @Id
    private Integer id_parseg;
    
    /** Máximo número de intentos fallidos de contraseña */
    @Column(nullable = false)
    private int maximoIntentosFallidos;

    /** Mínima longitud de la clave */
    @Column(nullable = false)
    private int minimaLongitudClave;
    
    /** Días de validez de la clave */
    @Column(nullable = false)
    private int diasValidezClave;

    /** Tiempo de inactividad del usuario en el sistema */
    @Column(nullable = false)
    private int tiempoInactividad;

    /**
     * The id is not generated, so it must be set before the row is saved.
     */
    public Integer getId_parseg() {
        return id_parseg;
    }

    public void setId_parseg(Integer id_parseg) {
        this.id_parseg = id_parseg;
    }

    /**
     * These settings are primitive ints, so a value never set is saved as 0 rather than null.
     * nullable=false only affects a schema generated from this mapping.
     */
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
