/*
 * Carries one critical-period save as twenty-one plain strings: the timetable, seven weekday scale
 * values, twelve month scale values and the notes. Nothing is parsed, trimmed or checked here.
 * Each field is only stored by its setter and returned by its getter, so conversion and validation
 * belong to whoever reads the object. A value missing from the input stays null, and setting a
 * field again simply replaces the earlier value.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of the critical-period save of a process evaluation: the timetable as text, the scale
 * value of each weekday (d1 to d7) and month (m1 to m12), and notes.
 */
public class EvalprocperiodActualizarDto {

    /**
     * Free text with no format imposed here; a timetable in any shape, or an empty string, is
     * accepted as given.
     */
    private String timetable;
    /**
     * The digit after d is the only thing that ties each field to a weekday, d1 through d7. The
     * values are strings, so a scale value such as "3" reaches the caller unparsed, and a blank or
     * non-numeric entry is not rejected at this point.
     */
    private String d1evalprocscalepar;
    private String d2evalprocscalepar;
    private String d3evalprocscalepar;
    private String d4evalprocscalepar;
    private String d5evalprocscalepar;
    private String d6evalprocscalepar;
    private String d7evalprocscalepar;
    /**
     * Months run m1 through m12. From m10 on the index has two digits, so m10evalprocscalepar is
     * reached through getM10evalprocscalepar and setM10evalprocscalepar.
     */
    private String m1evalprocscalepar;
    private String m2evalprocscalepar;
    private String m3evalprocscalepar;
    private String m4evalprocscalepar;
    private String m5evalprocscalepar;
    private String m6evalprocscalepar;
    private String m7evalprocscalepar;
    private String m8evalprocscalepar;
    private String m9evalprocscalepar;
    private String m10evalprocscalepar;
    private String m11evalprocscalepar;
    private String m12evalprocscalepar;
    private String notes;

    /**
     * No-argument constructor for binders that create the object first and then call the setters;
     * every field starts null until its setter runs.
     */
    public EvalprocperiodActualizarDto() {
    }

    public String getTimetable() {
        return timetable;
    }

    public void setTimetable(String timetable) {
        this.timetable = timetable;
    }

    /**
     * Each accessor pair works the same way: the getter returns the stored reference and the
     * setter overwrites it without a check, so passing null clears the field. Under JavaBeans
     * naming, getD1evalprocscalepar exposes the property d1evalprocscalepar, which matches the
     * field name.
     */
    public String getD1evalprocscalepar() {
        return d1evalprocscalepar;
    }

    public void setD1evalprocscalepar(String d1evalprocscalepar) {
        this.d1evalprocscalepar = d1evalprocscalepar;
    }

    public String getD2evalprocscalepar() {
        return d2evalprocscalepar;
    }

    public void setD2evalprocscalepar(String d2evalprocscalepar) {
        this.d2evalprocscalepar = d2evalprocscalepar;
    }

    public String getD3evalprocscalepar() {
        return d3evalprocscalepar;
    }

    public void setD3evalprocscalepar(String d3evalprocscalepar) {
        this.d3evalprocscalepar = d3evalprocscalepar;
    }

    public String getD4evalprocscalepar() {
        return d4evalprocscalepar;
    }

    public void setD4evalprocscalepar(String d4evalprocscalepar) {
        this.d4evalprocscalepar = d4evalprocscalepar;
    }

    public String getD5evalprocscalepar() {
        return d5evalprocscalepar;
    }

    public void setD5evalprocscalepar(String d5evalprocscalepar) {
        this.d5evalprocscalepar = d5evalprocscalepar;
    }

    public String getD6evalprocscalepar() {
        return d6evalprocscalepar;
    }

    public void setD6evalprocscalepar(String d6evalprocscalepar) {
        this.d6evalprocscalepar = d6evalprocscalepar;
    }

    public String getD7evalprocscalepar() {
        return d7evalprocscalepar;
    }

    public void setD7evalprocscalepar(String d7evalprocscalepar) {
        this.d7evalprocscalepar = d7evalprocscalepar;
    }

    public String getM1evalprocscalepar() {
        return m1evalprocscalepar;
    }

    public void setM1evalprocscalepar(String m1evalprocscalepar) {
        this.m1evalprocscalepar = m1evalprocscalepar;
    }

    public String getM2evalprocscalepar() {
        return m2evalprocscalepar;
    }

    public void setM2evalprocscalepar(String m2evalprocscalepar) {
        this.m2evalprocscalepar = m2evalprocscalepar;
    }

    public String getM3evalprocscalepar() {
        return m3evalprocscalepar;
    }

    public void setM3evalprocscalepar(String m3evalprocscalepar) {
        this.m3evalprocscalepar = m3evalprocscalepar;
    }

    public String getM4evalprocscalepar() {
        return m4evalprocscalepar;
    }

    public void setM4evalprocscalepar(String m4evalprocscalepar) {
        this.m4evalprocscalepar = m4evalprocscalepar;
    }

    public String getM5evalprocscalepar() {
        return m5evalprocscalepar;
    }

    public void setM5evalprocscalepar(String m5evalprocscalepar) {
        this.m5evalprocscalepar = m5evalprocscalepar;
    }

    public String getM6evalprocscalepar() {
        return m6evalprocscalepar;
    }

    public void setM6evalprocscalepar(String m6evalprocscalepar) {
        this.m6evalprocscalepar = m6evalprocscalepar;
    }

    public String getM7evalprocscalepar() {
        return m7evalprocscalepar;
    }

    public void setM7evalprocscalepar(String m7evalprocscalepar) {
        this.m7evalprocscalepar = m7evalprocscalepar;
    }

    public String getM8evalprocscalepar() {
        return m8evalprocscalepar;
    }

    public void setM8evalprocscalepar(String m8evalprocscalepar) {
        this.m8evalprocscalepar = m8evalprocscalepar;
    }

    public String getM9evalprocscalepar() {
        return m9evalprocscalepar;
    }

    public void setM9evalprocscalepar(String m9evalprocscalepar) {
        this.m9evalprocscalepar = m9evalprocscalepar;
    }

    public String getM10evalprocscalepar() {
        return m10evalprocscalepar;
    }

    public void setM10evalprocscalepar(String m10evalprocscalepar) {
        this.m10evalprocscalepar = m10evalprocscalepar;
    }

    public String getM11evalprocscalepar() {
        return m11evalprocscalepar;
    }

    public void setM11evalprocscalepar(String m11evalprocscalepar) {
        this.m11evalprocscalepar = m11evalprocscalepar;
    }

    public String getM12evalprocscalepar() {
        return m12evalprocscalepar;
    }

    public void setM12evalprocscalepar(String m12evalprocscalepar) {
        this.m12evalprocscalepar = m12evalprocscalepar;
    }

    /**
     * Notes, like the timetable, are free text kept exactly as set.
     */
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
