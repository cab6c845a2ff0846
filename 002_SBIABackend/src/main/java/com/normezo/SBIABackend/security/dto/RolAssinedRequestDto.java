package com.normezo.SBIABackend.security.dto;

/**
 * Body of POST /privileges/{privilegeid}: the role whose link to the privilege is toggled.
 */
public class RolAssinedRequestDto {

    private Integer roleid;

    public RolAssinedRequestDto() {
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }
}
