/*
 * JPA entity for one channels row: a generated Integer key, a required name, operation amount and
 * volume, a customer count, a capacity with its period, an offer list and a channel type. Unlike
 * the application entity, most of its numeric columns are primitive ints. They cannot hold null,
 * and unset values read 0.
 */
package com.normezo.SBIABackend.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * A channel (main.channels). channeltypepar is the value of one CHANNEL_TYPE param entry,
 * capacityperiod the value of one EVALPROC_PERIOD entry, and serviceoffers a comma list of
 * service offer ids ("-1" for the 24x7 offer).
 */
@Entity
@Table(name = "channels", schema = "main")
public class Channels {
    /**
     * IDENTITY generation, so id stays null on a new object until the insert runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @NotNull
    private String name;
    /**
     * status, customerqty, capacity, capacityperiod and channeltypepar are primitive ints, so a
     * saved object always writes a number, 0 if it was never set.
     */
    private int status;
    private String dsc;
    /**
     * Amount and volume of operations are BigDecimal to keep exact decimals; compare them with
     * compareTo, because equals also weighs scale.
     */
    private BigDecimal amountop;
    private BigDecimal volumeop;
    private int customerqty;
    /**
     * capacity and capacityperiod are separate columns and must be read together.
     */
    private int capacity;
    private int capacityperiod;
    /**
     * Kept as one text column; to test membership, split it on commas, so that "-1,4" holds the
     * 24x7 offer and offer 4.
     */
    private String serviceoffers;
    private int channeltypepar;
    /**
     * columnDefinition only shapes DDL generated from this mapping; at runtime the timestamp
     * fields carry whatever the code sets.
     */
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date createdat;
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date modifiedat;

    public Channels() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public BigDecimal getAmountop() {
        return amountop;
    }

    public void setAmountop(BigDecimal amountop) {
        this.amountop = amountop;
    }

    public BigDecimal getVolumeop() {
        return volumeop;
    }

    public void setVolumeop(BigDecimal volumeop) {
        this.volumeop = volumeop;
    }

    public int getCustomerqty() {
        return customerqty;
    }

    public void setCustomerqty(int customerqty) {
        this.customerqty = customerqty;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacityperiod() {
        return capacityperiod;
    }

    public void setCapacityperiod(int capacityperiod) {
        this.capacityperiod = capacityperiod;
    }

    public String getServiceoffers() {
        return serviceoffers;
    }

    public void setServiceoffers(String serviceoffers) {
        this.serviceoffers = serviceoffers;
    }

    public int getChanneltypepar() {
        return channeltypepar;
    }

    public void setChanneltypepar(int channeltypepar) {
        this.channeltypepar = channeltypepar;
    }

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public Date getModifiedat() {
        return modifiedat;
    }

    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }
}
