package com.normezo.SBIABackend.dto;

/**
 * A time table of the BIA summary: name and the from/to times.
 */
public class ResumenBiaTimeTableDto {

    private String name;
    private String from;
    private String to;

    public ResumenBiaTimeTableDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
