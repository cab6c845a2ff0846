package com.normezo.SBIABackend.dto;

/**
 * The scenery of an instrument, by id and name.
 */
public class SceneryDto {

    private int id;

    private String name;

    public SceneryDto() {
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
