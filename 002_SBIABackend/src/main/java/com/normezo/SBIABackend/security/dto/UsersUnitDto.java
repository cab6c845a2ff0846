package com.normezo.SBIABackend.security.dto;

/**
 * A unit of the user: its id and name.
 */
public class UsersUnitDto {
    private int id;
    private String name;

    public UsersUnitDto() {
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
