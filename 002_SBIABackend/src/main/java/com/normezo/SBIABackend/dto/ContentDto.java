/*
 * Pairs a name with a nested ValueDto. Both start as null and are set independently.
 */
package com.normezo.SBIABackend.dto;

public class ContentDto {
    private String name;
    private ValueDto value;

    public ContentDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ValueDto getValue() {
        return value;
    }

    public void setValue(ValueDto value) {
        this.value = value;
    }
}
