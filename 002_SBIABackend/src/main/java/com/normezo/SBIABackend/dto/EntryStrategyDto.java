/*
 * Describes one strategy entry: an int id, a name and description, plus status, type and
 * dependency objects that may be null. It holds data only; values come in through the full
 * constructor or the setters and go out through the getters unchanged.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EntryStrategyDto {

    /**
     * A primitive int cannot be null, so an id that was never set reads as 0.
     */
    @NotNull
    private int id;

    @NotNull
    private String name;

    @NotNull
    private String dsc;

    private StatusDto status;

    private StrategiesTypeDto type;

    private StrategiesDependencyDto dependency;

    public EntryStrategyDto() {
    }

    /**
     * Copies each argument into its field without checking it.
     */
    public EntryStrategyDto(@NotNull int id, @NotNull String name, @NotNull String dsc, StatusDto status, StrategiesTypeDto type, StrategiesDependencyDto dependency) {
        this.id = id;
        this.name = name;
        this.dsc = dsc;
        this.status = status;
        this.type = type;
        this.dependency = dependency;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public StrategiesTypeDto getType() {
        return type;
    }

    public void setType(StrategiesTypeDto type) {
        this.type = type;
    }

    public StrategiesDependencyDto getDependency() {
        return dependency;
    }

    public void setDependency(StrategiesDependencyDto dependency) {
        this.dependency = dependency;
    }
}
