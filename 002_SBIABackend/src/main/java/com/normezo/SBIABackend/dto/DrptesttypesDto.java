/*
 * Holds an int id and a name. The id reads as 0 until it is set, and the name reads as null.
 */
package com.normezo.SBIABackend.dto;

public class DrptesttypesDto {
    private int id;
    private String name;

    public DrptesttypesDto() {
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
