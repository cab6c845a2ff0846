/*
 * Uses mixed id types: id is a String while dependencyid is an int. Code that compares this with
 * StrategiesDependencyDto, whose id is an Integer, must convert between them.
 */
package com.normezo.SBIABackend.dto;

/**
 * Dependency of a strategy detail: dependency kind and the element it points at.
 */
public class StrategiesDependencyDetDto {
    private String id;
    private String dsc;
    /**
     * Primitive, so an unset dependencyid reads 0, while id, dsc and dependencyname stay null.
     */
    private int dependencyid;
    private String dependencyname;

    public StrategiesDependencyDetDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public int getDependencyid() {
        return dependencyid;
    }

    public void setDependencyid(int dependencyid) {
        this.dependencyid = dependencyid;
    }

    public String getDependencyname() {
        return dependencyname;
    }

    public void setDependencyname(String dependencyname) {
        this.dependencyname = dependencyname;
    }
}
