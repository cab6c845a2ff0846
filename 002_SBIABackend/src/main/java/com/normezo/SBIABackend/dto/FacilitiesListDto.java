/*
 * Carries a facility list request: a filterDto, int controls for order and paging, a content
 * string and an int format.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.filterDto;

/**
 * Body of the facility list call: filters, order, paging, menu content and format.
 */
public class FacilitiesListDto {

    private filterDto filters;

    /**
     * Order, offset, page size and format are primitive ints, so any of them left out of the input
     * reads 0. A page size of 0 is not rejected here.
     */
    private int order;

    private int offset;

    private int numofrecords;

    /**
     * Content is free text passed on unchanged.
     */
    private String content;

    private int format;

    public FacilitiesListDto() {
    }

    public filterDto getFilters() {
        return filters;
    }

    public void setFilters(filterDto filters) {
        this.filters = filters;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(int numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }
}
