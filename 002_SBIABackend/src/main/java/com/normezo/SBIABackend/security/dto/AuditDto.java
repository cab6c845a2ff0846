/*
 * Carries one audit record for listing: id, module, description, user reference, IP address and
 * creation time as a Date. It is a plain mutable bean built through the no-argument constructor
 * and setters. AuditDtoMod holds the same fields with the date as a String.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.Date;

/**
 * One audit entry as listed.
 */
public class AuditDto {
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int id;
    private String module;
    private String dsc;
    private String userref;
    private String ipaddr;
    private Date createdat;

    public AuditDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getUserref() {
        return userref;
    }

    public void setUserref(String userref) {
        this.userref = userref;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }
}
