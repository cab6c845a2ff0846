/*
 * Describes one facility in full: six plain strings, six IddscDto pairs and a StatusDto2 status
 * under a boxed id. There are only getters and setters, so every field is null until set, and
 * nothing here ties date to expiration or checks either one.
 */
package com.normezo.SBIABackend.dto;

/**
 * One facility with its params resolved to id and description.
 */
public class FacilitiesResponseDto {

    /**
     * Integer id, so a row without one stays null rather than 0.
     */
    private Integer id;

    private String name;

    private StatusDto2 status;

    private String address;

    /**
     * Type, certification, generator, gasbackup, ups and ownership each carry an IddscDto, so the
     * client gets the param id beside its text in one object rather than a bare code.
     */
    private IddscDto type;

    private IddscDto certification;

    /**
     * Date and expiration are plain strings. Their format is whatever the producer writes, and no
     * ordering between them is checked.
     */
    private String date;

    private String expiration;

    /**
     * Country and region are plain text rather than id and description pairs, unlike the param
     * fields around them.
     */
    private String country;

    private String region;

    private IddscDto generator;

    private IddscDto gasbackup;

    private IddscDto ups;

    private IddscDto ownership;

    public FacilitiesResponseDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public IddscDto getType() {
        return type;
    }

    public void setType(IddscDto type) {
        this.type = type;
    }

    public IddscDto getCertification() {
        return certification;
    }

    public void setCertification(IddscDto certification) {
        this.certification = certification;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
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

    public IddscDto getGenerator() {
        return generator;
    }

    public void setGenerator(IddscDto generator) {
        this.generator = generator;
    }

    public IddscDto getGasbackup() {
        return gasbackup;
    }

    public void setGasbackup(IddscDto gasbackup) {
        this.gasbackup = gasbackup;
    }

    public IddscDto getUps() {
        return ups;
    }

    public void setUps(IddscDto ups) {
        this.ups = ups;
    }

    public IddscDto getOwnership() {
        return ownership;
    }

    public void setOwnership(IddscDto ownership) {
        this.ownership = ownership;
    }
}
