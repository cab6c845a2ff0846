/*
 * Pairs one position id with one unit id as a row of its own, so one position can appear in many
 * units and each pairing gets its own id.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Links a position to a unit by raw ids; workers hold one of these links (positionunitid).
 */
@Entity
@Table(name = "positionunits", schema = "main")
public class Positionunits {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * These are plain ids, not relations: JPA neither loads the Positions row nor checks that the
     * ids exist. Both must be non-null to pass validation.
     */
    @NotNull
    private Integer positionid;

    @NotNull
    private Integer unitid;

    public Positionunits() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getPositionid() {
        return positionid;
    }

    public void setPositionid(Integer positionid) {
        this.positionid = positionid;
    }

    public Integer getUnitid() {
        return unitid;
    }

    public void setUnitid(Integer unitid) {
        this.unitid = unitid;
    }
}
