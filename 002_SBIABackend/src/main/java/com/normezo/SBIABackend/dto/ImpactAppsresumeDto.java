/*
 * Holds one application row of the impact report in five values, all set by setters.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

/**
 * An application of the impact report: name, type, channel and process counts and RTO text.
 */
public class ImpactAppsresumeDto {

    private String application;
    private String type;
    /**
     * Channels is an Integer while processes is a BigInteger, so code that adds or compares the
     * two must convert one first, for example with processes.intValue().
     */
    private Integer channels;
    private BigInteger processes;
    /**
     * RTO is already text, so comparing two rows by it compares strings, not durations.
     */
    private String rto;

    public ImpactAppsresumeDto() {
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getChannels() {
        return channels;
    }

    public void setChannels(Integer channels) {
        this.channels = channels;
    }

    public BigInteger getProcesses() {
        return processes;
    }

    public void setProcesses(BigInteger processes) {
        this.processes = processes;
    }

    public String getRto() {
        return rto;
    }

    public void setRto(String rto) {
        this.rto = rto;
    }
}
