/*
 * Carries a campaign's id, name and status as a mutable bean. The constructor takes no arguments,
 * and the setters store each value as given, with no checks.
 */
package com.normezo.SBIABackend.dto;

/**
 * Short list entry (format 2 lists): id, name and status.
 */
public class CampaignFormat2Dto {

    /**
     * This is a primitive int, so a campaign whose id was never set reads as 0, not null.
     */
    private int id;
    private String name;
    /**
     * The status is a nested object that stays null until setStatus is called.
     */
    private StatusDto status;

    public CampaignFormat2Dto() {}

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
}
