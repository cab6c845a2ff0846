/*
 * Bundles one supplier entry with a session expiry string and four lists of related response
 * objects for periods, scale, application type and required values. It has no logic and no
 * validation annotations, so any field may be null. The lists are kept as the same objects the
 * caller passes, not copies.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntrySupplierDto {

    private EntrySupplierDto2 entry;

    /**
     * Kept as a plain String; this class does not parse it or check its format.
     */
    private String sessionvalidthru;

    /**
     * An empty list and a null list are both accepted; nothing here tells them apart.
     */
    private List<PeriodsResponseDto> periods;

    private List<ScaleResponseDto> scale;

    private List<AppTypeRespDto> apptype;

    private List<RequiredRespDto> required;

    /**
     * Leaves every field null until the setters fill them.
     */
    public EntrySupplierDto() {
    }

    public EntrySupplierDto(EntrySupplierDto2 entry, String sessionvalidthru, List<PeriodsResponseDto> periods, List<ScaleResponseDto> scale, List<AppTypeRespDto> apptype, List<RequiredRespDto> required) {
        this.entry = entry;
        this.sessionvalidthru = sessionvalidthru;
        this.periods = periods;
        this.scale = scale;
        this.apptype = apptype;
        this.required = required;
    }

    public EntrySupplierDto2 getEntry() {
        return entry;
    }

    public void setEntry(EntrySupplierDto2 entry) {
        this.entry = entry;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<PeriodsResponseDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<PeriodsResponseDto> periods) {
        this.periods = periods;
    }

    public List<ScaleResponseDto> getScale() {
        return scale;
    }

    public void setScale(List<ScaleResponseDto> scale) {
        this.scale = scale;
    }

    public List<AppTypeRespDto> getApptype() {
        return apptype;
    }

    public void setApptype(List<AppTypeRespDto> apptype) {
        this.apptype = apptype;
    }

    public List<RequiredRespDto> getRequired() {
        return required;
    }

    public void setRequired(List<RequiredRespDto> required) {
        this.required = required;
    }
}
