/*
 * Holds one record with the same fields as RiskFactorsRecordDto plus an extra dsc string, so data
 * moves between the two by copying field for field. Everything is stored as passed, with no
 * checks.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RiskFactorsEntryRecordDto {

    private int id;
    private String name;
    /**
     * Only here and not in RiskFactorsRecordDto; its getter and setter sit at the end of the
     * class, apart from the other accessors.
     */
    private String dsc;
    private String category;
    private StatusDto2 scenery;
    private StatusDto2 status;
    /**
     * Kept as the caller's list, not a copy; null after the no-argument constructor, when id reads
     * 0.
     */
    private List<RiskFactorsElementDto> elements;

    /**
     * Order is id, name, dsc, category, so swapping the three adjacent String arguments compiles
     * yet stores the wrong text.
     */
    public RiskFactorsEntryRecordDto(int id, String name, String dsc, String category, StatusDto2 scenery,
            StatusDto2 status, List<RiskFactorsElementDto> elements) {
        this.id = id;
        this.name = name;
        this.dsc = dsc;
        this.category = category;
        this.scenery = scenery;
        this.status = status;
        this.elements = elements;
    }

    public RiskFactorsEntryRecordDto() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
