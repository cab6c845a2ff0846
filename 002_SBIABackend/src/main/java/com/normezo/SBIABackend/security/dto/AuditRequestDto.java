/*
 * Holds the fields of an audit entry to be written: IP address, user reference, module,
 * description and a creation time. It is a plain mutable bean with no validation, so any field may
 * be null.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.Date;

/**
 * One audit entry to write: where from, who, which module and what was done.
 */
public class AuditRequestDto {
    private String ipaddr;
    private String userref;
    private String module;
    /**
     * Named desc here but dsc in AuditDto and AuditDtoMod, so copying between them needs the name
     * change.
     */
    private String desc;
    private Date createdat;

    public AuditRequestDto() {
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }
}
