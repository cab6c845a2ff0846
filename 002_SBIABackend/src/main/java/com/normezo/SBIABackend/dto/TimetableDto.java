/*
 * Bean for one named time slot whose from and to bounds are stored as text.
 */
package com.normezo.SBIABackend.dto;

/**
 * One slot of a critical-period timetable: name, start and end.
 */
public class TimetableDto {

    private String name;
    /**
     * from and to are plain Strings, so nothing here checks their format or order, and a slot
     * whose end comes before its start is stored as given.
     */
    private String from;
    private String to;

    public TimetableDto() {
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
