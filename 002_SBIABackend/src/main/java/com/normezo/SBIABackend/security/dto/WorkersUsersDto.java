/*
 * Plain holder of an int id and a name, filled through setters after the no-argument constructor.
 */
package com.normezo.SBIABackend.security.dto;

public class WorkersUsersDto {

    /**
     * Reads 0 until setId is called, since a primitive int cannot be null.
     */
    private int id;

    private String name;

    public WorkersUsersDto() {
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
