/*
 * Mutable request bean for updating a service offer: name, numeric status, a full-offer flag, one
 * flag per weekday and a list of schedule entries. The flags are Strings, not booleans, so readers
 * must parse them. Boolean.parseBoolean, for example, gives true only for "true" in any case, and
 * false for anything else, null included.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.dto.ScheduleDto;
import java.util.List;

/**
 * Body of POST /serviceoffers/{id}. offer_full and the weekdays are sent as "true" or "false".
 */
public class ServiceOffersActualizarDto {
    private String name;
    /**
     * Primitive int, so status reads 0 when the body leaves it out.
     */
    private int status;
    /**
     * Field and accessor keep the underscore, so bean-property binding sees this property as
     * offer_full, not offerFull.
     */
    private String offer_full;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;
    private String sunday;
    /**
     * Starts null, and the schedule entries are neither checked nor sorted here.
     */
    private List<ScheduleDto> schedule;

    public ServiceOffersActualizarDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOffer_full() {
        return offer_full;
    }

    public void setOffer_full(String offer_full) {
        this.offer_full = offer_full;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public List<ScheduleDto> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleDto> schedule) {
        this.schedule = schedule;
    }
}
