/*
 * Three colour strings; nothing here checks the hex format, so any text is kept as given.
 */
package com.normezo.SBIABackend.dto;

/**
 * Display colours of a risk element (hex, e.g. #FFFFFF) for its impact, probability and
 * severity.
 */
public class RisckElementColorsDto {
    private String impact;
    private String probability;
    private String severity;

    /**
     * Leaves all three colours null.
     */
    public RisckElementColorsDto() {
    }

    /**
     * All three parameters are Strings, so passing them out of order compiles but swaps the
     * colours; the order is impact, probability, severity.
     */
    public RisckElementColorsDto(String impact, String probability, String severity) {
        this.impact = impact;
        this.probability = probability;
        this.severity = severity;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }
}
