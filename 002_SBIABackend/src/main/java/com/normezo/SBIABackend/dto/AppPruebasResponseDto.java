/*
 * Carries one response payload made of a header, two BigInteger totals, a list of ContentDto rows
 * and a filters block, each readable and writable through its own getter and setter.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;
import java.util.List;

public class AppPruebasResponseDto {


    private ApppruebasHeaderDto header;

    /**
     * totalapev and totalapevpru are BigInteger, so they are not bounded by the long range, and
     * each stays null until it is set.
     */
    private BigInteger totalapev;

    private BigInteger totalapevpru;

    private List<ContentDto> content;

    private FiltersResponseDto filters;

    public AppPruebasResponseDto() {
    }

    /**
     * Arguments follow field declaration order. The no-argument constructor plus setters fill the
     * same object field by field instead, leaving anything unset as null.
     */
    public AppPruebasResponseDto(ApppruebasHeaderDto header, BigInteger totalapev, BigInteger totalapevpru, List<ContentDto> content, FiltersResponseDto filters) {
        this.header = header;
        this.totalapev = totalapev;
        this.totalapevpru = totalapevpru;
        this.content = content;
        this.filters = filters;
    }

    public ApppruebasHeaderDto getHeader() {
        return header;
    }

    public void setHeader(ApppruebasHeaderDto header) {
        this.header = header;
    }

    public BigInteger getTotalapev() {
        return totalapev;
    }

    public void setTotalapev(BigInteger totalapev) {
        this.totalapev = totalapev;
    }

    public BigInteger getTotalapevpru() {
        return totalapevpru;
    }

    public void setTotalapevpru(BigInteger totalapevpru) {
        this.totalapevpru = totalapevpru;
    }

    public List<ContentDto> getContent() {
        return content;
    }

    public void setContent(List<ContentDto> content) {
        this.content = content;
    }

    public FiltersResponseDto getFilters() {
        return filters;
    }

    public void setFilters(FiltersResponseDto filters) {
        this.filters = filters;
    }
}
