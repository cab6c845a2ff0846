/*
 * Holds one risk factors record: an id, name and category, two StatusDto2 values for scenery and
 * status, and a list of elements, stored as passed without checks.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RiskFactorsRecordDto {

    /**
     * Primitive, so 0 after the no-argument constructor, while every reference field is null.
     */
    private int id;
    private String name;
    private String category;
    /**
     * Scenery and status share the StatusDto2 type, so the constructor accepts them swapped
     * without a compile error.
     */
    private StatusDto2 scenery;
    private StatusDto2 status;
    /**
     * The caller's list itself, not a copy; changes to it show through getElements.
     */
    private List<RiskFactorsElementDto> elements;

    public RiskFactorsRecordDto(int id, String name, String category, StatusDto2 scenery, StatusDto2 status,
            List<RiskFactorsElementDto> elements) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.scenery = scenery;
        this.status = status;
        this.elements = elements;
    }

    public RiskFactorsRecordDto() {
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public StatusDto2 getScenery() {
        return scenery;
    }

    public void setScenery(StatusDto2 scenery) {
        this.scenery = scenery;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public List<RiskFactorsElementDto> getElements() {
        return elements;
    }

    public void setElements(List<RiskFactorsElementDto> elements) {
        this.elements = elements;
    }

}
