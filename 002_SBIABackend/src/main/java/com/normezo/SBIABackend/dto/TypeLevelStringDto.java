package com.normezo.SBIABackend.dto;

/**
 * A report entry with a type and a label.
 */
public class TypeLevelStringDto {

    private String type;
    private String label;

    public TypeLevelStringDto() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
