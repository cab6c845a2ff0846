/*
 * Carries one audit record as five strings, module, fecha, dsc, userref and ipaddr. It can be
 * filled at once by the five-argument constructor, or built empty and then filled field by field
 * through the setters.
 */
package com.normezo.SBIABackend.security.dto;

import javax.persistence.Column;

public class AuditAllDto {

    private String module;

    /**
     * fecha is kept as a String, so whatever date text the caller passes is returned unchanged;
     * nothing here parses or formats it.
     */
    @Column(columnDefinition = "timestamp without time zone")
    private String fecha;

    private String dsc;

    private String userref;

    private String ipaddr;

    public AuditAllDto(){}

    /**
     * Arguments follow the field order, so callers must pass fecha second and ipaddr last; all
     * five are Strings, so a swapped pair still compiles.
     */
    public AuditAllDto(String module, String fecha, String dsc, String userref, String ipaddr) {
        this.module = module;
        this.fecha = fecha;
        this.dsc = dsc;
        this.userref = userref;
        this.ipaddr = ipaddr;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public String getUserref() {
        return userref;
    }

    public void setUserref(String userref) {
        this.userref = userref;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
