/*
 * Holds one detail entry as four text fields: name, dependency, description and modification date.
 */
package com.normezo.SBIABackend.dto;

/**
 * A strategy detail of section 4: name, dependency, description and modification date.
 */
public class DetailSection4UnitResumeBCPDto {

    private String name;
    /**
     * The dependency is stored as plain text, not as a reference to another object.
     */
    private String dependency;
    private String dsc;
    /**
     * The modification date is a String, not a date type, so its format comes entirely from the
     * code that fills it.
     */
    private String modifiedat;

    public DetailSection4UnitResumeBCPDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDependency() {
        return dependency;
    }

    public void setDependency(String dependency) {
        this.dependency = dependency;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getModifiedat() {
        return modifiedat;
    }

    public void setModifiedat(String modifiedat) {
        this.modifiedat = modifiedat;
    }
}
