/*
 * Carries a role's numeric id and name as a plain bean, filled field by field through setters
 * after the no-argument constructor.
 */
package com.normezo.SBIABackend.security.dto;

public class RoleDto {

    private int id;

    private String name;

    public RoleDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
