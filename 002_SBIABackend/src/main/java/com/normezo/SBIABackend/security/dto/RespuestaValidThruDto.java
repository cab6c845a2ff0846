/*
 * Wraps one string, stored in a field named id but read and written through getValidthru and
 * setValidthru.
 */
package com.normezo.SBIABackend.security.dto;

public class RespuestaValidThruDto {

    private String id;

    public RespuestaValidThruDto(String id) {
        this.id = id;
    }

    public String getValidthru() {
        return id;
    }

    public void setValidthru(String id) {
        this.id = id;
    }

}
