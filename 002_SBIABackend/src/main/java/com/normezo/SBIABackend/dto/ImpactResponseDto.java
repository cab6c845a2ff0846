/*
 * Bundles one entry's numeric id with a StatusDto, an RtoResponseDto and two catalogue lists of
 * ScaleResponseDto and PeriodsResponseDto items. Each property is set separately after the
 * no-argument constructor and is null until then.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * The impact entry of a process evaluation: its id and status, the RTO values, and the scale
 * and period catalogues.
 */
public class ImpactResponseDto {

    /**
     * The id is an Integer rather than an int, so an unset id reads as null instead of 0.
     */
    private Integer id;
    private StatusDto status;
    private RtoResponseDto rto;
    /**
     * The two lists are stored by reference, and no check ties their sizes together.
     */
    private List<ScaleResponseDto> scale;
    private List<PeriodsResponseDto> periods;

    public ImpactResponseDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public RtoResponseDto getRto() {
        return rto;
    }

    public void setRto(RtoResponseDto rto) {
        this.rto = rto;
    }

    public List<ScaleResponseDto> getScale() {
        return scale;
    }

    public void setScale(List<ScaleResponseDto> scale) {
        this.scale = scale;
    }

    public List<PeriodsResponseDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<PeriodsResponseDto> periods) {
        this.periods = periods;
    }
}
