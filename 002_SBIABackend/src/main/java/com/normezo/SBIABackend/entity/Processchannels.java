/*
 * Each instance is one pairing row, so a process with several channels has several rows. Nothing
 * in this mapping stops the same pair from being stored twice.
 */
package com.normezo.SBIABackend.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a process to one of its channels (main.processchannels), both held as plain ids.
 */
@Entity
@Table(name = "processchannels", schema = "main")
public class Processchannels {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Neither id is validated, so a row with a null processid or channelid passes this mapping.
     */
    private Integer processid;

    private Integer channelid;

    public Processchannels() {}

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

    public Integer getChannelid() {
        return channelid;
    }

    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }
}
