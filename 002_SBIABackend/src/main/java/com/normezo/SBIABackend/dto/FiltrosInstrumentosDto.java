/*
 * Carries an instrument list request with a filterDto2 object, three int controls and a content
 * string.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /instruments: the filters, order, paging and content.
 */
public class FiltrosInstrumentosDto {

    /**
     * Filters stay null when omitted, so a reader that dereferences them without a check would
     * throw.
     */
    private filterDto2 filters;

    /**
     * Order, offset and page size are primitive ints, so omitted values read 0. Nothing here
     * rejects a negative offset or a page size of 0.
     */
    private int order;

    private int offset;

    private int numofrecords;

    private String content;

    public FiltrosInstrumentosDto() {
    }

    public filterDto2 getFilters() {
        return filters;
    }

    public void setFilters(filterDto2 filters) {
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
