/*
 * Holds the values of an impact save as a mutable bean: two boxed Integers for the RTO quantity
 * and period, five String impact values and a notes string. The setters store each value
 * unchanged, and this object does no validation, conversion or range check.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of the impact save of a process evaluation: RTO quantity and period, the five impact
 * scale values and notes.
 */
public class EvalprocimpactsActualizarDto {

    /**
     * The rtoqty and evalprocrtoperiodpar fields are boxed Integers, so a body that leaves them
     * out yields null. Any code that unboxes them must check for null first, or it throws a
     * NullPointerException.
     */
    private Integer rtoqty;
    private Integer evalprocrtoperiodpar;
    /**
     * The five impact values are kept as text, not parsed, so nothing here limits them to a scale.
     * Any string, or null, passes through as given.
     */
    private String rtolegalpar;
    private String rtofinantialpar;
    private String rtooperativepar;
    private String rtoreputationalpar;
    private String rtocustomerpar;
    /**
     * The notes are free text and are stored unchanged.
     */
    private String notes;

    public EvalprocimpactsActualizarDto() {
    }

    public Integer getRtoqty() {
        return rtoqty;
    }

    public void setRtoqty(Integer rtoqty) {
        this.rtoqty = rtoqty;
    }

    public Integer getEvalprocrtoperiodpar() {
        return evalprocrtoperiodpar;
    }

    public void setEvalprocrtoperiodpar(Integer evalprocrtoperiodpar) {
        this.evalprocrtoperiodpar = evalprocrtoperiodpar;
    }

    public String getRtolegalpar() {
        return rtolegalpar;
    }

    public void setRtolegalpar(String rtolegalpar) {
        this.rtolegalpar = rtolegalpar;
    }

    public String getRtofinantialpar() {
        return rtofinantialpar;
    }

    public void setRtofinantialpar(String rtofinantialpar) {
        this.rtofinantialpar = rtofinantialpar;
    }

    public String getRtooperativepar() {
        return rtooperativepar;
    }

    public void setRtooperativepar(String rtooperativepar) {
        this.rtooperativepar = rtooperativepar;
    }

    public String getRtoreputationalpar() {
        return rtoreputationalpar;
    }

    public void setRtoreputationalpar(String rtoreputationalpar) {
        this.rtoreputationalpar = rtoreputationalpar;
    }

    public String getRtocustomerpar() {
        return rtocustomerpar;
    }

    public void setRtocustomerpar(String rtocustomerpar) {
        this.rtocustomerpar = rtocustomerpar;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
