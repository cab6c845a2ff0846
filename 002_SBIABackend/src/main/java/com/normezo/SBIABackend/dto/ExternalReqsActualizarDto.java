/*
 * Carries an external requirement update as three int ids and four strings, with getters and
 * setters only.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /externalreqs/{id}; externaltermpar is the EXTERNALREQ_TERM value as text.
 */
public class ExternalReqsActualizarDto {

    /**
     * Status, requester and worker are primitive ints, so a value left out of the input arrives as
     * 0 rather than null, and a caller cannot tell an omitted id from an explicit 0.
     */
    private int status;

    private int requesterid;

    private int workerid;

    private String requirements;

    /**
     * Kept as a string, so any conversion to the term value happens where it is read;
     * requirements, scenary and plan are likewise passed through unchanged.
     */
    private String externaltermpar;

    private String scenary;

    private String plan;

    public ExternalReqsActualizarDto() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRequesterid() {
        return requesterid;
    }

    public void setRequesterid(int requesterid) {
        this.requesterid = requesterid;
    }

    public int getWorkerid() {
        return workerid;
    }

    public void setWorkerid(int workerid) {
        this.workerid = workerid;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getExternaltermpar() {
        return externaltermpar;
    }

    public void setExternaltermpar(String externaltermpar) {
        this.externaltermpar = externaltermpar;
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
