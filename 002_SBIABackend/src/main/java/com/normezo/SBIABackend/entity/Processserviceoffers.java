/*
 * One instance is one pairing row, so a process offering three services has three rows. The
 * mapping itself does not reject a repeated pair.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a process to one of its service offers (main.processserviceoffers), both held as plain ids.
 */
@Entity
@Table(name = "processserviceoffers", schema = "main")
public class Processserviceoffers {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Neither id is validated or joined: a null or dangling value is not caught here, and reading
     * the process or the offer takes a separate lookup.
     */
    private Integer processid;

    private Integer serviceofferid;

    public Processserviceoffers() {}

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProcessid() {
        return processid;
    }

    public void setProcessid(Integer processid) {
        this.processid = processid;
    }

    public Integer getServiceofferid() {
        return serviceofferid;
    }

    public void setServiceofferid(Integer serviceofferid) {
        this.serviceofferid = serviceofferid;
    }
}
