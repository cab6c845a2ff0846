/*
 * Request body holder for the process list; it only carries values and checks no ranges, so bounds
 * on paging and order must be enforced wherever it is read.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /processes: the filters, order, paging, content and list format.
 */
public class ProcessesListDto {

    private filterProcessDto filters;

    /**
     * Primitive ints: order, offset and numofrecords read as 0 when the body omits them.
     */
    private int order;

    private int offset;

    private int numofrecords;

    /**
     * Null when omitted, unlike the int fields around it.
     */
    private String content;

    /**
     * Also an int, so a missing format cannot be told apart from an explicit 0.
     */
    private int format;

    public ProcessesListDto() {
    }

    public filterProcessDto getFilters() {
        return filters;
    }

    public void setFilters(filterProcessDto filters) {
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
