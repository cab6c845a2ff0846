/*
 * Carries the parameters of a user list request: a filterDto with the filters, plus order, offset,
 * numofrecords, content, allunits and format.
 */
package com.normezo.SBIABackend.security.dto;

public class UsersListDto {

    private filterDto filters;

    /**
     * order, offset, numofrecords and format are primitive ints, so a value that is never set
     * reads as 0, and a caller cannot tell a missing value from an explicit zero.
     */
    private int order;

    private int offset;

    private int numofrecords;

    private String content;

    /**
     * allunits is a String, not a boolean, so the values it accepts are decided by the code that
     * reads it.
     */
    private String allunits;

    private int format;


    public UsersListDto() { }

    /**
     * The four int arguments share one type, so swapping order, offset, numofrecords or format
     * compiles without error.
     */
    public UsersListDto(filterDto filters, int order, int offset, int numofrecords, String content, String allunits, int format) {
        this.filters = filters;
        this.order = order;
        this.offset = offset;
        this.numofrecords = numofrecords;
        this.content = content;
        this.allunits = allunits;
        this.format = format;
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

    public String getAllunits() {
        return allunits;
    }

    public void setAllunits(String allunits) {
        this.allunits = allunits;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }
}
