/*
 * Describes one external requirement as it is returned: an int id, four StatusDto references and
 * three strings.
 */
package com.normezo.SBIABackend.dto;

/**
 * One external requirement record: status, requester, worker and term as id/name pairs.
 */
public class ExternalreqsRecordDto {

    /**
     * Primitive int, so a record that was never given an id reports 0.
     */
    private int id;

    /**
     * Status, requester, worker and term share the StatusDto type, and each is null until set.
     */
    private StatusDto status;

    private StatusDto requester;

    private StatusDto worker;

    /**
     * The key here is requerimientos, while the update body uses requirements, so the same text
     * travels under two different property names going in and coming out.
     */
    private String requerimientos;

    private StatusDto term;

    private String scenary;

    private String plan;

    public ExternalreqsRecordDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public StatusDto getRequester() {
        return requester;
    }

    public void setRequester(StatusDto requester) {
        this.requester = requester;
    }

    public StatusDto getWorker() {
        return worker;
    }

    public void setWorker(StatusDto worker) {
        this.worker = worker;
    }

    public String getRequerimientos() {
        return requerimientos;
    }

    public void setRequerimientos(String requerimientos) {
        this.requerimientos = requerimientos;
    }

    public StatusDto getTerm() {
        return term;
    }

    public void setTerm(StatusDto term) {
        this.term = term;
    }

    public String getScenary() {
        return scenary;
    }

    public void setScenary(String scenary) {
        this.scenary = scenary;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }
}
