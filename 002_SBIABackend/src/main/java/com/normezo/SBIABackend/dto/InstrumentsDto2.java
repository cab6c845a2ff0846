package com.normezo.SBIABackend.dto;

/**
 * The instrument of a risk evaluation, by id and name.
 */
public class InstrumentsDto2 {
    private int id;
    private String name;

    public InstrumentsDto2() {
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
