/*
 * Bean for a linked unit made of an int id, a name and a numeric status.
 */
package com.normezo.SBIABackend.dto;

/**
 * A unit linked to a strategy detail, with its status.
 */
public class UnitsUsersDto2 {
    private int id;
    private String name;
    /**
     * The status is an Integer, so unlike the int id it can be null. Unboxing it into an int when
     * it is null throws a NullPointerException.
     */
    private Integer status;

    public UnitsUsersDto2() {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
