/*
 * Bean for one short vice-presidency row. It has every field of ViceEntryDto except ref.
 */
package com.normezo.SBIABackend.dto;

/**
 * Short vice-presidency row (format 2).
 */
public class VicepresidenciesResponseDto3 {

    private Integer id;

    private String name;

    private String dsc;

    /**
     * status and type use the same StateDto and TypeUnitDto classes as ViceEntryDto, so those
     * objects can be assigned across directly when building a short row from a full entry.
     */
    private StateDto status;

    private TypeUnitDto type;

    public VicepresidenciesResponseDto3() {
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
