package com.normezo.SBIABackend.dto;

/**
 * A period param entry: its numeric value and its description.
 */
public class PeriodParResponseDto2 {
    private Integer id;
    private String name;

    public PeriodParResponseDto2() {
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
