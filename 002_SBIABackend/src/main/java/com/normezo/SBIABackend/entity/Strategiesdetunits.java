/*
 * Maps a row of main.strategiesdetunits, pairing a strategydetid with a unitid under a
 * database-generated id; both are primitive int and read as 0 when unset.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "strategiesdetunits", schema = "main")
public class Strategiesdetunits {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", length = 10)
    private int id;

    /**
     * An object built with the no-argument constructor holds 0 here until setStrategydetid is
     * called.
     */
    @NotNull
    @Column(name = "strategydetid", length = 10)
    private int strategydetid;

    @NotNull
    @Column(name = "unitid", length = 10)
    private int unitid;

    /**
     * Argument order is id, strategydetid, unitid. All three are int, so swapped arguments compile
     * without warning.
     */
    public Strategiesdetunits(int id, @NotNull int strategydetid, @NotNull int unitid) {
        this.id = id;
        this.strategydetid = strategydetid;
        this.unitid = unitid;
    }

    /**
     * JPA uses this constructor to create the object before filling its fields from a row.
     */
    public Strategiesdetunits() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStrategydetid() {
        return strategydetid;
    }

    public void setStrategydetid(int strategydetid) {
        this.strategydetid = strategydetid;
    }

    public int getUnitid() {
        return unitid;
    }

    public void setUnitid(int unitid) {
        this.unitid = unitid;
    }

    

    
}
