/*
 * Maps a row of main.strategiesdetprocesses, a link row that pairs a strategyid with a
 * unitprocessid under its own generated id. Both numbers are primitive int, so an unset value
 * reads as 0.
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
@Table(name = "strategiesdetprocesses", schema = "main")
public class Strategiesdetprocesses {
    /**
     * JPA applies length only to string columns, so length = 10 does not change these integer
     * columns.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", length = 10)
    private int id;

    @NotNull
    @Column(name = "strategyid", length = 10)
    private int strategyid;

    @NotNull
    @Column(name = "unitprocessid", length = 10)
    private int unitprocessid;

    public Strategiesdetprocesses() {

    }

    /**
     * Argument order is id, strategyid, unitprocessid. All three are int, so swapping two of them
     * compiles unnoticed.
     */
    public Strategiesdetprocesses(
            int id, @NotNull int strategyid, @NotNull int unitprocessid) {
        this.id = id;
        this.strategyid = strategyid;
        this.unitprocessid = unitprocessid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStrategyid() {
        return strategyid;
    }

    public void setStrategyid(int strategyid) {
        this.strategyid = strategyid;
    }

    public int getUnitprocessid() {
        return unitprocessid;
    }

    public void setUnitprocessid(int unitprocessid) {
        this.unitprocessid = unitprocessid;
    }

    
}
