/*
 * Holds one resource of a unit evaluation as a mutable bean. Its field list matches
 * EvalRecursoRecordsDto except that quantities is typed QuantitiesDto2 instead of QuantitiesDto,
 * so the two are not interchangeable.
 */
package com.normezo.SBIABackend.dto;

/**
 * One resource of a unit evaluation read alone: row id, resource id and name, condition, note and
 * quantities.
 */
public class EntryRecursoDto {

    /**
     * The id and resourceid are separate boxed Integers. Either can be null, and nothing here ties
     * one to the other.
     */
    private Integer id;
    private Integer resourceid;
    private String name;
    /**
     * The condition and note are free text and are not validated.
     */
    private String condition;
    private String note;
    /**
     * This nested object is null until it is set. Its type differs from the list variant's
     * quantities type.
     */
    private QuantitiesDto2 quantities;

    public EntryRecursoDto() {}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getResourceid() {
        return resourceid;
    }

    public void setResourceid(Integer resourceid) {
        this.resourceid = resourceid;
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

    public QuantitiesDto2 getQuantities() {
        return quantities;
    }

    public void setQuantities(QuantitiesDto2 quantities) {
        this.quantities = quantities;
    }
}
