/*
 * Collects the inputs of a channel coverage list request into a mutable bean: a filter object, a
 * sort order, paging values and a content string. The fields are filled through setters, and none
 * of them is checked here.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.filterDto;

/**
 * List request for channel coverage: filters, order, paging and content.
 */
public class CoverageChannelsListDto {
    /**
     * The filters stay null if the request never sets them, so readers must allow for a missing
     * filter object.
     */
    private filterDto filters;
    /**
     * The order is a primitive int code and defaults to 0 when it is absent.
     */
    private int order;
    /**
     * The offset and numofrecords fields are ints that default to 0. Nothing here stops negative
     * values.
     */
    private int offset;
    private int numofrecords;
    /**
     * The content is free text that is passed on as given.
     */
    private String content;

    public CoverageChannelsListDto() {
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
}
