/*
 * Carries an application's editable values as plain scalars. status, name, dsc, type and
 * facilityid carry NotNull marks. Service offers and channels arrive as lists of integer ids, and
 * drptest arrives as a nested DrptestDto2. The recuperation and registration fields are optional
 * Integers.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class ApplicationActualizarDto {

    /**
     * These NotNull marks take effect only when Bean Validation runs on the object, for example on
     * a validated request body. The setters and constructors accept null without complaint.
     */
    @NotNull
    private Integer status;

    @NotNull
    private String name;

    @NotNull
    private String dsc;

    @NotNull
    private String type;

    /**
     * facilityid is a primitive int, so an instance built with the no-argument constructor holds 0
     * until set and never reads as null.
     */
    @NotNull
    private int facilityid;

    /**
     * From here on no field carries a constraint, and each may be null. serviceoffers and channels
     * hold integer ids rather than nested objects, and the list reference passed in is the one
     * kept.
     */
    private List<Integer> serviceoffers;

    /**
     * recuperation, recperiod, registered and regperiod are separate nullable Integers, so any of
     * them can be supplied without the others. Unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer recuperation;

    private Integer recperiod;

    private Integer registered;

    private Integer regperiod;

    private DrptestDto2 drptest;

    private List<Integer> channels;

    public ApplicationActualizarDto() {
    }

    /**
     * Takes twelve positional arguments in field declaration order. Several neighbours share a
     * type, such as recuperation and recperiod, so passing two of them swapped still compiles and
     * stores each value under the wrong property.
     */
    public ApplicationActualizarDto(@NotNull Integer status, @NotNull String name, @NotNull String dsc, @NotNull String type, @NotNull int facilityid, List<Integer> serviceoffers, Integer recuperation, Integer recperiod, Integer registered, Integer regperiod, DrptestDto2 drptest, List<Integer> channels) {
        this.status = status;
        this.name = name;
        this.dsc = dsc;
        this.type = type;
        this.facilityid = facilityid;
        this.serviceoffers = serviceoffers;
        this.recuperation = recuperation;
        this.recperiod = recperiod;
        this.registered = registered;
        this.regperiod = regperiod;
        this.drptest = drptest;
        this.channels = channels;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFacilityid() {
        return facilityid;
    }

    public void setFacilityid(int facilityid) {
        this.facilityid = facilityid;
    }


    public List<Integer> getServiceoffers() {
        return serviceoffers;
    }

    public void setServiceoffers(List<Integer> serviceoffers) {
        this.serviceoffers = serviceoffers;
    }

    public Integer getRecuperation() {
        return recuperation;
    }

    public void setRecuperation(Integer recuperation) {
        this.recuperation = recuperation;
    }

    public Integer getRecperiod() {
        return recperiod;
    }

    public void setRecperiod(Integer recperiod) {
        this.recperiod = recperiod;
    }

    public Integer getRegistered() {
        return registered;
    }

    public void setRegistered(Integer registered) {
        this.registered = registered;
    }

    public Integer getRegperiod() {
        return regperiod;
    }

    public void setRegperiod(Integer regperiod) {
        this.regperiod = regperiod;
    }

    public DrptestDto2 getDrptest() {
        return drptest;
    }

    public void setDrptest(DrptestDto2 drptest) {
        this.drptest = drptest;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public void setChannels(List<Integer> channels) {
        this.channels = channels;
    }
}
