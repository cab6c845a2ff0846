/*
 * id is a boxed Integer and may be null, unlike the int value of StrategiesDependencyDto2, which
 * reads 0 when unset.
 */
package com.normezo.SBIABackend.dto;

/**
 * Dependency of a strategy: param value and description.
 */
public class StrategiesDependencyDto {
    private Integer id;
    private String dsc;

    public StrategiesDependencyDto() {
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
