/*
 * JPA row linking a unit and a campaign by plain int ids rather than entity references, so this
 * mapping gives no navigation to either side and no cascading.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Links a unit to a campaign by raw ids (the column keeps the spelling campaingid).
 */
@Entity
@Table(name = "campaignunits", schema = "main")
public class Campaignunits {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @NotNull
    private int unitid;

    /**
     * Under default naming the field name is the column name, so renaming this field changes the
     * mapped column away from campaingid.
     */
    @NotNull
    private int campaingid;

    public Campaignunits() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnitid() {
        return unitid;
    }

    public void setUnitid(int unitid) {
        this.unitid = unitid;
    }

    public int getCampaingid() {
        return campaingid;
    }

    public void setCampaingid(int campaingid) {
        this.campaingid = campaingid;
    }
}
