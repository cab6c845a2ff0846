package com.normezo.SBIABackend.dto;

/**
 * An id with its display name, such as a status and its label.
 */
public class StatusDto {
    private int id;
    private String name;

    public StatusDto() {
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
