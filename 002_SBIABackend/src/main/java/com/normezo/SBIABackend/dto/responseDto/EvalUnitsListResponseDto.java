/*
 * Mutable response bean for one row of a unit evaluation list, pairing the row and position
 * identifiers and its text fields with a nested quantities object.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalUnitQuantitiesDto;

/**
 * One position of a unit evaluation: row id, position id and name, condition, note and quantities.
 */
public class EvalUnitsListResponseDto {

    /**
     * id is the row's own identifier and positionid the position it refers to. Both are primitive
     * ints and read 0 until set.
     */
    private int id;
    private int positionid;
    private String name;
    private String condition;
    private String note;
    /**
     * Stays null until set, so a row built without quantities reads null here.
     */
    private EvalUnitQuantitiesDto quantities;

    public EvalUnitsListResponseDto() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPositionid() {
        return positionid;
    }

    public void setPositionid(int positionid) {
        this.positionid = positionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public EvalUnitQuantitiesDto getQuantities() {
        return quantities;
    }

    public void setQuantities(EvalUnitQuantitiesDto quantities) {
        this.quantities = quantities;
    }
}
