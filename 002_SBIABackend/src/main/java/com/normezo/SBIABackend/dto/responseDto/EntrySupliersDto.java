/*
 * Combines one SuppliersGetOneDto entry with three IdValueDto lists, yesno, types and linea, so
 * they are returned as a single object.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.IdValueDto;
import com.normezo.SBIABackend.dto.SuppliersGetOneDto;

import java.util.List;

public class EntrySupliersDto {

    private SuppliersGetOneDto entry;
    private List<IdValueDto> yesno;
    private List<IdValueDto> types;
    private List<IdValueDto> linea;

    /**
     * The three list parameters share one type, so their order matters: passing linea where yesno
     * belongs compiles and silently mislabels both lists.
     */
    public EntrySupliersDto(SuppliersGetOneDto entry, List<IdValueDto> yesno, List<IdValueDto> types, List<IdValueDto> linea) {
        this.entry = entry;
        this.yesno = yesno;
        this.types = types;
        this.linea = linea;
    }

    public EntrySupliersDto() {
    }

    public SuppliersGetOneDto getEntry() {
        return entry;
    }

    public void setEntry(SuppliersGetOneDto entry) {
        this.entry = entry;
    }

    public List<IdValueDto> getYesno() {
        return yesno;
    }

    public void setYesno(List<IdValueDto> yesno) {
        this.yesno = yesno;
    }

    public List<IdValueDto> getTypes() {
        return types;
    }

    public void setTypes(List<IdValueDto> types) {
        this.types = types;
    }

    public List<IdValueDto> getLinea() {
        return linea;
    }

    public void setLinea(List<IdValueDto> linea) {
        this.linea = linea;
    }
}
