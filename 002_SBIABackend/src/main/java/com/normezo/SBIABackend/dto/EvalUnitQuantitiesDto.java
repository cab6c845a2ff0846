package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Staff quantities of a unit position: total, key staff and the eleven time ranges.
 */
public class EvalUnitQuantitiesDto {

    private int total;
    private int key;
    private List<EvalUnitRangesDto> ranges;

    public EvalUnitQuantitiesDto() {}

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public List<EvalUnitRangesDto> getRanges() {
        return ranges;
    }

    public void setRanges(List<EvalUnitRangesDto> ranges) {
        this.ranges = ranges;
    }
}
