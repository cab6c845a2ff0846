/*
 * Holds a coverage level's id and name.
 */
package com.normezo.SBIABackend.dto;

/**
 * A coverage level: its id and name.
 */
public class CoverageDto {
    /**
     * The id is a boxed Integer, so it can be null, unlike the primitive int ids of ChannelDto and
     * similar beans.
     */
    private Integer id;
    private String name;

    public CoverageDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
