/*
 * id is a boxed Integer and may be null, while StrategiesTypeDto2 holds the same pair as a
 * primitive int value.
 */
package com.normezo.SBIABackend.dto;

/**
 * Type of a strategy: param value and description.
 */
public class StrategiesTypeDto {
    private Integer id;
    private String dsc;

    public StrategiesTypeDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
