/*
 * Holds one summary row: an application name, a process count, a channel count, a type, and the
 * two strings realrto and rto.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigInteger;

public class AppresumeDto {

    private String application;

    /**
     * processes is a BigInteger that may be null, while channels is a primitive int that defaults
     * to 0. An unset process count therefore reads as null, but an unset channel count reads as 0.
     */
    private BigInteger processes;

    private int channels;
    private String type;

    /**
     * realrto and rto are Strings, so comparing them is textual unless a caller parses them first.
     * For example, "9" sorts after "10".
     */
    private String realrto;

    private String rto;

    public AppresumeDto() {
    }

    public AppresumeDto(String application, BigInteger processes, int channels, String type, String realrto, String rto) {
        this.application = application;
        this.processes = processes;
        this.channels = channels;
        this.type = type;
        this.realrto = realrto;
        this.rto = rto;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public BigInteger getProcesses() {
        return processes;
    }

    public void setProcesses(BigInteger processes) {
        this.processes = processes;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealrto() {
        return realrto;
    }

    public void setRealrto(String realrto) {
        this.realrto = realrto;
    }

    public String getRto() {
        return rto;
    }

    public void setRto(String rto) {
        this.rto = rto;
    }
}
