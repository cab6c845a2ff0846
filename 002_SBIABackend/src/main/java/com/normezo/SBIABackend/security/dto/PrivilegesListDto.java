/*
 * Holds one paging request: filters, a sort code, a starting offset, a page size and a content
 * string. offset and numofrecords are ints that default to 0 and are not checked here. A negative
 * offset or a zero page size passes through unchanged.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * Body of POST /privileges: filters, order, offset, page size and the menu content.
 */
public class PrivilegesListDto {

    /**
     * Stays null when the request body omits filters.
     */
    private filterDto filters;

    /**
     * An int sort code whose meaning is set by the code that reads it; 0 when omitted.
     */
    private int order;

    private int offset;

    private int numofrecords;

    private String content;

    public PrivilegesListDto() {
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
