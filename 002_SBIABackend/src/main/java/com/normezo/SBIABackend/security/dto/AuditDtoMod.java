/*
 * Holds the same fields as AuditDto, but createdat is a String. Whatever fills it decides the date
 * format, and the value passes through without parsing. The bean is built through the no-argument
 * constructor and setters, and nothing here checks or converts any field.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * One audit entry as listed, with its date as text.
 */
public class AuditDtoMod {
    private int id;
    private String module;
    private String dsc;
    private String userref;
    private String ipaddr;
    /**
     * No date format is enforced on this text.
     */
    private String createdat;

    public AuditDtoMod() {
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

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }
}
