/*
 * Carries a login result: sessionid, fullname, entrypoint and an expiry kept in two forms, a Date
 * in validthru and text in validthruString.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.Date;
import java.util.List;

public class JwtDto {

    private String sessionid;

    private String bearer  = "Bearer";

    private String fullname;

    private List<UsersUnitDto> units;

    private int idUsuario;

    private Date validthru;

    private String entrypoint;

    private String validthruString;

    /**
     * Both expiry forms come from separate arguments and neither is derived from the other, so the
     * caller must keep them consistent.
     */
    public JwtDto(String sessionid, String fullname, Date validthru, String entrypoint, String validthruString){
        this.sessionid = sessionid;
        this.validthru = validthru;
        this.fullname = fullname;
        this.entrypoint = entrypoint;
        this.validthruString = validthruString;
    }

    public JwtDto() {  }

    public String getSessionid() { return sessionid;    }

    public void setSessionid(String sessionid) {  this.sessionid = sessionid; }

    public String getFullname() { return fullname;    }

    public void setFullname(String fullname) {  this.fullname = fullname; }

    public Date getValidthru() {
        return validthru;
    }

    public void setValidthru(Date validthru) {
        this.validthru = validthru;
    }

    public String getEntrypoint() { return entrypoint;    }

    public void setEntrypoint(String entrypoint) {  this.entrypoint = entrypoint; }

    public String getValidthruString() {
        return validthruString;
    }

    /**
     * The parameter is named validthru, but only validthruString is written; the Date field is
     * left untouched.
     */
    public void setValidthruString(String validthru) {
        this.validthruString = validthru;
    }

}
