/*
 * Mutable bean holding one row of a channel list. Every field starts null after the no-argument
 * constructor and is filled through the setters, so readers must allow for values that were never
 * set.
 */
package com.normezo.SBIABackend.dto;

/**
 * A channel of the impact report: name, type, process count and RTO text.
 */
public class ImpactChannelresumeDto {

    private String channel;
    private String type;
    /**
     * The count is a boxed Integer, so an unset count stays null instead of reading as 0.
     */
    private Integer processes;
    private String rto;

    public ImpactChannelresumeDto() {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getProcesses() {
        return processes;
    }

    public void setProcesses(Integer processes) {
        this.processes = processes;
    }

    public String getRto() {
        return rto;
    }

    public void setRto(String rto) {
        this.rto = rto;
    }
}
