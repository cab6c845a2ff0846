/*
 * Holds a channel's int id and its name, with no checks in the setters.
 */
package com.normezo.SBIABackend.dto;

/**
 * A channel reference: id and name.
 */
public class ChannelDto {
    /**
     * The id is a primitive int and reads as 0 until it is set.
     */
    private int id;
    private String name;

    public ChannelDto() {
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
