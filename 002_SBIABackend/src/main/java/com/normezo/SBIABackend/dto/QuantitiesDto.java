package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Quantities of a unit resource evaluation in the list: total, key and the time ranges.
 */
public class QuantitiesDto {

    private Integer total;
    private Integer key;
    private List<RangesRecursosDto> ranges;

    public QuantitiesDto() {}

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public List<RangesRecursosDto> getRanges() {
        return ranges;
    }

    public void setRanges(List<RangesRecursosDto> ranges) {
        this.ranges = ranges;
    }
}
