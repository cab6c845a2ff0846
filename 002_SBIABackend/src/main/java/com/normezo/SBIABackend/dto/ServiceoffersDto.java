package com.normezo.SBIABackend.dto;

/**
 * A service offer of a process, by id and name.
 */
public class ServiceoffersDto {

    private int id;

    private String name;

    public ServiceoffersDto() {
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
