/*
 * Mutable row bean for one unit, each property reached through its own getter and setter. It has
 * three text properties (unit name, RTO label and temperature) followed by six Integer counts of
 * related items. RTO and temperature are kept as ready-made strings, so no ordering or colour
 * logic happens in this class.
 */
package com.normezo.SBIABackend.dto;

/**
 * A unit's priority line: RTO text, temperature colour and counts.
 */
public class ImpactUnitprioritySection6Dto {

    private String unit;
    private String rto;
    /**
     * The temperature is free text, and no set of allowed values is enforced here.
     */
    private String temperature;
    /**
     * The six counts are boxed Integers and stay null until they are set. A consumer that unboxes
     * them, for example to total persons and resources, must handle null first.
     */
    private Integer processes;
    private Integer persons;
    private Integer resources;
    private Integer suppliers;
    private Integer vitalregs;
    private Integer strategies;

    public ImpactUnitprioritySection6Dto() {
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRto() {
        return rto;
    }

    public void setRto(String rto) {
        this.rto = rto;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Integer getProcesses() {
        return processes;
    }

    public void setProcesses(Integer processes) {
        this.processes = processes;
    }

    public Integer getPersons() {
        return persons;
    }

    public void setPersons(Integer persons) {
        this.persons = persons;
    }

    public Integer getResources() {
        return resources;
    }

    public void setResources(Integer resources) {
        this.resources = resources;
    }

    public Integer getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(Integer suppliers) {
        this.suppliers = suppliers;
    }

    public Integer getVitalregs() {
        return vitalregs;
    }

    public void setVitalregs(Integer vitalregs) {
        this.vitalregs = vitalregs;
    }

    public Integer getStrategies() {
        return strategies;
    }

    public void setStrategies(Integer strategies) {
        this.strategies = strategies;
    }
}
