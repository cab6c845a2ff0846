/*
 * Holds a name together with a list of SectionDto entries.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ContentExpectativaRtoDto {
    private String name;
    /**
     * The setter stores the list reference without copying it, so the caller and this object share
     * one list.
     */
    private List<SectionDto> sections;

    public ContentExpectativaRtoDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SectionDto> getSections() {
        return sections;
    }

    public void setSections(List<SectionDto> sections) {
        this.sections = sections;
    }
}
