/*
 * Holds five header strings for a unit summary report, set one by one after an empty constructor.
 */
package com.normezo.SBIABackend.dto;

/**
 * Header of the unit summary reports: customer, title, user, position and unit name.
 */
public class HeaderUnitResumeBCPDto2 {

    /**
     * All five are free text. Nothing here enforces a length or a non-empty value, and each stays
     * null until set.
     */
    private String customer;
    private String title;
    /**
     * User and position are separate strings, so keeping them paired correctly is up to the
     * producer.
     */
    private String user;
    private String position;
    private String unitname;

    public HeaderUnitResumeBCPDto2() {
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }
}
