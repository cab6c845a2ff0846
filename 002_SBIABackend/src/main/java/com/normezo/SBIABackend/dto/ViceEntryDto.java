/*
 * Bean for one full vice-presidency entry, with id, name, dsc, ref, a StateDto status and a
 * TypeUnitDto type, all behind plain getters and setters.
 */
package com.normezo.SBIABackend.dto;

/**
 * One vice-presidency with its status and unit type.
 */
public class ViceEntryDto {

    /**
     * The id is an Integer, so an entry that has not been saved yet can carry null rather than 0.
     */
    private Integer id;

    private String name;

    private String dsc;

    private String ref;

    /**
     * The status uses StateDto, not the StatusDto or StatusDto2 used elsewhere.
     */
    private StateDto status;

    /**
     * The type is a TypeUnitDto, whose id is text, so the type code is compared as a String.
     */
    private TypeUnitDto type;

    public ViceEntryDto() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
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
