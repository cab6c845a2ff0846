/*
 * Carries one privilege for the privileges list: id, group, crud code and name, plus a list of
 * RolesAssignedResponseDto entries for the roles. It is a mutable bean filled through setters. The
 * roles list is kept by reference, so later changes to the list passed in show up here.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

/**
 * One privilege of the privileges list, with every role and whether it holds the privilege.
 */
public class PrivileResponseDto {

    private Integer id;

    private String group;

    /**
     * An int code; this class does not define or check its values.
     */
    private int crud;

    private String name;

    private List<RolesAssignedResponseDto> roles;

    public PrivileResponseDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getCrud() {
        return crud;
    }

    public void setCrud(int crud) {
        this.crud = crud;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RolesAssignedResponseDto> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesAssignedResponseDto> roles) {
        this.roles = roles;
    }
}
