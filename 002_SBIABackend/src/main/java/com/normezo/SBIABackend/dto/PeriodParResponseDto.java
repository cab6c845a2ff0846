package com.normezo.SBIABackend.dto;

/**
 * A period param entry: its value as text and its description.
 */
public class PeriodParResponseDto {
    private String id;
    private String name;

    public PeriodParResponseDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
