/*
 * Bean of two unchecked strings; nothing here enforces a time format or that from comes before to.
 */
package com.normezo.SBIABackend.dto;

/**
 * One time range of a service offer's schedule.
 */
public class ScheduleDto {
    private String from;
    private String to;

    public ScheduleDto() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
