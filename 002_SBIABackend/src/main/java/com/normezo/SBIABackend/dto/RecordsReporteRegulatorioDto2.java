/*
 * Row of the regulatory report list: flat text fields plus nested status and requester objects,
 * each reached through plain accessors.
 */
package com.normezo.SBIABackend.dto;

/**
 * One regulatory report of the /regreports list.
 */
public class RecordsReporteRegulatorioDto2 {

    /**
     * Boxed, so the id may be null.
     */
    private Integer id;

    private String name;

    private String dsc;

    /**
     * Frequency and penalty are stored as free text, not as codes or numbers.
     */
    private String frequency;

    private String penalty;

    /**
     * A StatusDto2 object, not a numeric code.
     */
    private StatusDto2 status;

    /**
     * Nested RequestersDto2 with the requester's id and name; null when none is set.
     */
    private RequestersDto2 requester;

    public RecordsReporteRegulatorioDto2() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public RequestersDto2 getRequester() {
        return requester;
    }

    public void setRequester(RequestersDto2 requester) {
        this.requester = requester;
    }
}
