/*
 * Maps one row of main.riskfollowupactions through JPA. The link to its follow-up is a plain
 * Integer column, not a mapped relation, so callers read and set riskfollowupid themselves. There
 * is no setId, so the key comes only from the database identity column when the row is inserted.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One action taken on a risk follow-up (main.riskfollowupactions): its date, what was done and
 * its progress in percent.
 */
@Entity
@Table(name = "riskfollowupactions", schema = "main")
public class Riskfollowupactions {

    /**
     * IDENTITY means the id stays null until the insert runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private Integer riskfollowupid;

    private Date date;

    private String action;

    /**
     * Integer, so it may be null; nothing here keeps it between 0 and 100.
     */
    private Integer progress;

    public Riskfollowupactions() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getRiskFollowUpId() {
        return riskfollowupid;
    }

    public void setRiskFollowUpId(Integer riskfollowupid) {
        this.riskfollowupid = riskfollowupid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
