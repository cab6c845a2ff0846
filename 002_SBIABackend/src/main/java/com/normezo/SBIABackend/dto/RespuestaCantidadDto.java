/*
 * Holder for a single Long count; the no-argument constructor leaves it null, and the other sets
 * it directly.
 */
package com.normezo.SBIABackend.dto;

/**
 * Answer carrying how many records an action touched.
 */
public class RespuestaCantidadDto {

    private Long cantidad;

    public RespuestaCantidadDto() {
    }

    public RespuestaCantidadDto(Long cantidad) {
        this.cantidad = cantidad;
    }

    public Long getCantidad() {
        return cantidad;
    }

    public void setCantidad(Long cantidad) {
        this.cantidad = cantidad;
    }
}
