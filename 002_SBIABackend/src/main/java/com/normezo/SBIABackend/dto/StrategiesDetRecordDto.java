/*
 * Groups one detail row with its status, its parent strategy, its dependency, the units and
 * processes it touches, and a coverage count. It has the fields of StrategiesRecordDto except dsc,
 * plus coverages, and the two classes share no supertype.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * One strategy detail row of the strategy detail list.
 */
public class StrategiesDetRecordDto {
    private int id;
    private String name;
    private StatusDto status;
    private StrategyDetDto strategy;
    private StrategiesDependencyDetDto dependency;
    /**
     * Both lists are stored as given and stay null until set, so an empty list and a missing one
     * are different states for readers.
     */
    private List<UnitsUsersDto2> units;
    private List<UnitsUsersDto4> processes;
    /**
     * Boxed, so null marks a count that was never set, apart from a real 0.
     */
    private Integer coverages;

    public StrategiesDetRecordDto() {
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

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public StrategyDetDto getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyDetDto strategy) {
        this.strategy = strategy;
    }

    public StrategiesDependencyDetDto getDependency() {
        return dependency;
    }

    public void setDependency(StrategiesDependencyDetDto dependency) {
        this.dependency = dependency;
    }

    public List<UnitsUsersDto2> getUnits() {
        return units;
    }

    public void setUnits(List<UnitsUsersDto2> units) {
        this.units = units;
    }

    public List<UnitsUsersDto4> getProcesses() {
        return processes;
    }

    public void setProcesses(List<UnitsUsersDto4> processes) {
        this.processes = processes;
    }

    public Integer getCoverages() {
        return coverages;
    }

    public void setCoverages(Integer coverages) {
        this.coverages = coverages;
    }
}
