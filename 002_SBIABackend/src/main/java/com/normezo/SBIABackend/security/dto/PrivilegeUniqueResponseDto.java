/*
 * Set once through the five-argument constructor in the order id, grp, name, crud, ord. ord has no
 * getter, so it is stored but cannot be read through this class, and bean serializers leave it
 * out.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * A privilege row as the privileges list query selects it.
 */
public class PrivilegeUniqueResponseDto {

    private Integer id;

    private String grp;

    private String name;

    private int crud;

    private int ord;

    public PrivilegeUniqueResponseDto(Integer id, String grp, String name, int crud, int ord) {
        this.id = id;
        this.grp = grp;
        this.name = name;
        this.crud = crud;
        this.ord = ord;
    }

    public Integer getId() {
        return id;
    }

    public String getGrp() {
        return grp;
    }

    public String getName() {
        return name;
    }

    public int getCrud() {
        return crud;
    }
}
