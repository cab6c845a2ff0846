/*
 * Quantities holder with the same shape as QuantitiesDto, but its ranges are RangesRecursosDto2
 * rows, which carry no weight.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Quantities of a single unit resource evaluation: total, key and the time ranges.
 */
public class QuantitiesDto2 {

    /**
     * Boxed Integer, so total and key may be null when not set.
     */
    private Integer total;
    private Integer key;
    /**
     * Null until set, which differs from an empty list of ranges.
     */
    private List<RangesRecursosDto2> ranges;

    public QuantitiesDto2() {}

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

    public List<RangesRecursosDto2> getRanges() {
        return ranges;
    }

    public void setRanges(List<RangesRecursosDto2> ranges) {
        this.ranges = ranges;
    }
}
