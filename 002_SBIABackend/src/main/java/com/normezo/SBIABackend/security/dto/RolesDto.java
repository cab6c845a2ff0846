package com.normezo.SBIABackend.security.dto;

import java.util.Date;

/**
 * A role row as the roles list query selects it.
 */
public class RolesDto {

    private int id;

    private String name;

    private Date createdat;

    public RolesDto(int id, String name, Date createdat) {
        this.id = id;
        this.name = name;
        this.createdat = createdat;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
