/*
 * Flat request bean in which every field is a plain property with a getter and setter, so the
 * class neither validates nor converts anything. A save that reads only part of the fields leaves
 * the rest untouched, whatever values they hold.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.util.Date;

/**
 * Body of the facility create or update call; also read by the regulatory report save, which uses name, dsc, status, type, frequency, penalty and requester.
 */
public class FacilitiesRequestDto {

    private String name;

    /**
     * status is an int while type is a String, so a missing status reads 0 but a missing type
     * reads null, and readers must handle both cases.
     */
    private int status;

    private String type;

    /**
     * certification, country and region are free text with no format or list check.
     */
    private String certification;

    private String country;

    private String region;

    /**
     * date and expiration are java.util.Date values that may be null. Nothing here keeps
     * expiration after date.
     */
    private Date date;

    private Date expiration;

    /**
     * generator, gasbackup, ups and ownership are ints, so each reads 0 when it is absent from the
     * body. An explicit 0 cannot be told apart from a value that was never sent.
     */
    private int generator;

    private int gasbackup;

    private int ups;

    private int ownership;

    private String address;

    private String dsc;

    /**
     * frequency and penalty are plain text with no format check, so they are stored exactly as
     * sent.
     */
    private String frequency;

    private String penalty;

    /**
     * requester is an int, so it reads 0 when it is not sent, and any lookup by it should expect
     * that case.
     */
    private int requester;

    /**
     * The empty constructor leaves every String and Date null and every int at 0 until the setters
     * run.
     */
    public FacilitiesRequestDto() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public int getGenerator() {
        return generator;
    }

    public void setGenerator(int generator) {
        this.generator = generator;
    }

    public int getGasbackup() {
        return gasbackup;
    }

    public void setGasbackup(int gasbackup) {
        this.gasbackup = gasbackup;
    }

    public int getUps() {
        return ups;
    }

    public void setUps(int ups) {
        this.ups = ups;
    }

    public int getOwnership() {
        return ownership;
    }

    public void setOwnership(int ownership) {
        this.ownership = ownership;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public int getRequester() {
        return requester;
    }

    public void setRequester(int requester) {
        this.requester = requester;
    }
}
