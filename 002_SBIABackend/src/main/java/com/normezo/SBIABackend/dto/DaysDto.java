/*
 * Holds seven independent String fields, one for each weekday from Monday to Sunday, each with its
 * own getter and setter.
 */
package com.normezo.SBIABackend.dto;

/**
 * Critical-period scale value of each weekday.
 */
public class DaysDto {

    /**
     * Each day's value is stored as text and is not parsed into a number. The value set comes back
     * exactly as it was given, and a day that is never set reads as null.
     */
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String sun;

    /**
     * The object starts with all seven days null, so a caller that fills only some days leaves the
     * others null.
     */
    public DaysDto() {
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }
}
