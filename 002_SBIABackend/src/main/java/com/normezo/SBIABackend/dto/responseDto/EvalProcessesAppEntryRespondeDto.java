/*
 * Returns one EvalProccesAppDto entry together with four TypesUnitDto lists named periods, scale,
 * apptype and required, all stored as plain references.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalProccesAppDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class EvalProcessesAppEntryRespondeDto {
    private EvalProccesAppDto entry;
    private List<TypesUnitDto> periods;
    private List<TypesUnitDto> scale;
    private List<TypesUnitDto> apptype;
    private List<TypesUnitDto> required;

    public EvalProcessesAppEntryRespondeDto() {
    }

    /**
     * The four list parameters share List<TypesUnitDto>, so the compiler can't catch them passed
     * out of order. For example, swapping scale and apptype yields an object whose scale holds the
     * apptype list.
     */
    public EvalProcessesAppEntryRespondeDto(EvalProccesAppDto entry, List<TypesUnitDto> periods, List<TypesUnitDto> scale, List<TypesUnitDto> apptype, List<TypesUnitDto> required) {
        this.entry = entry;
        this.periods = periods;
        this.scale = scale;
        this.apptype = apptype;
        // Assigned as given, with no null check or copy, so a null list stays null and a list the
        // caller later edits changes here too.
        this.required = required;
    }

    public EvalProccesAppDto getEntry() {
        return entry;
    }

    public void setEntry(EvalProccesAppDto entry) {
        this.entry = entry;
    }

    public List<TypesUnitDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<TypesUnitDto> periods) {
        this.periods = periods;
    }

    public List<TypesUnitDto> getScale() {
        return scale;
    }

    public void setScale(List<TypesUnitDto> scale) {
        this.scale = scale;
    }

    public List<TypesUnitDto> getApptype() {
        return apptype;
    }

    public void setApptype(List<TypesUnitDto> apptype) {
        this.apptype = apptype;
    }

    public List<TypesUnitDto> getRequired() {
        return required;
    }

    public void setRequired(List<TypesUnitDto> required) {
        this.required = required;
    }
}
