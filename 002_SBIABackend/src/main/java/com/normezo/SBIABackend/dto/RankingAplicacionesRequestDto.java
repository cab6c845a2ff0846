/*
 * Request body holder for the application ranking report; it only stores values, so paging bounds
 * and the format choice are not checked here.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.security.dto.filterDto;

/**
 * Body of the application ranking report call: filters, order, paging, menu content and format (0 or 1 JSON, 2 CSV).
 */
public class RankingAplicacionesRequestDto {

    /**
     * Typed as filterDto from the security dto package, not the filterProcessDto used by the
     * process list body.
     */
    private filterDto filters;
    /**
     * order, offset and numofrecords are ints and read as 0 when omitted.
     */
    private int order;
    private int offset;
    private int numofrecords;
    private String content;
    /**
     * Boxed Integer, unlike the other numeric fields, so an omitted format stays null rather than
     * becoming 0.
     */
    private Integer format;

    public RankingAplicacionesRequestDto() {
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

    public Integer getFormat() {
        return format;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }
}
