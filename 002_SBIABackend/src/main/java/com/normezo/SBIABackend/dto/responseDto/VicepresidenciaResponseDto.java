/*
 * Mutable response bean for one vice-presidency list row: identifier, name, reference, description
 * and unit count, with the status and the unit type nested as their own small objects.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.StateDto;
import com.normezo.SBIABackend.dto.TypeUnitDto;

/**
 * List row of a vice-presidency with its status, unit type and number of units.
 */
public class VicepresidenciaResponseDto {

    private Integer id;

    private String name;

    private String ref;

    private String dsc;

    /**
     * Integer, so a row without a computed count holds null rather than 0.
     */
    private Integer units;

    /**
     * The status is a nested StateDto, not a number, and stays null until set.
     */
    private StateDto status;

    private TypeUnitDto type;

    public VicepresidenciaResponseDto() {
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

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public Integer getUnits() {
        return units;
    }

    public void setUnits(Integer units) {
        this.units = units;
    }

    public StateDto getStatus() {
        return status;
    }

    public void setStatus(StateDto status) {
        this.status = status;
    }

    public TypeUnitDto getType() {
        return type;
    }

    public void setType(TypeUnitDto type) {
        this.type = type;
    }
}
