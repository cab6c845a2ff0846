package com.normezo.SBIABackend.dto;

/**
 * An id with its display name; for param lists, also the entry's dsc and value.
 */
public class StatusDto2 {
    private int id;
    private String name;
    private String dsc;
    private String value;

    public StatusDto2() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
