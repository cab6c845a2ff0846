/*
 * Reports whether a privilege is assigned to a role, carrying privilegeid, roleid, an assigned
 * flag and a sessionvalidthru string.
 */
package com.normezo.SBIABackend.security.dto;

import javax.validation.constraints.NotNull;

public class RolPrivilegioAssignedResponseDto {

    @NotNull
    private String sessionvalidthru;

    @NotNull
    private Integer privilegeid;

    @NotNull
    private Integer roleid;

    @NotNull
    private boolean assigned;

    public RolPrivilegioAssignedResponseDto(){ }

    /**
     * Arguments follow the field order; privilegeid and roleid are both Integer, so swapping them
     * compiles without error.
     */
    public RolPrivilegioAssignedResponseDto(@NotNull String sessionvalidthru, @NotNull Integer privilegeid,
                                            @NotNull Integer roleid, @NotNull boolean assigned) {
        this.sessionvalidthru = sessionvalidthru;
        this.privilegeid = privilegeid;
        this.roleid = roleid;
        this.assigned = assigned;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public Integer getPrivilegeid() {
        return privilegeid;
    }

    public void setPrivilegeid(Integer privilegeid) {
        this.privilegeid = privilegeid;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as assigned.
     */
    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

}
