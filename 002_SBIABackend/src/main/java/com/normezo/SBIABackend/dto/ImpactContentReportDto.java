/*
 * Wraps a list of ImpactChannelresumeDto rows under the property channelresume. The setter stores
 * the caller's list reference, and the field is null until it is set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Channel summary of the impact report.
 */
public class ImpactContentReportDto {

    private List<ImpactChannelresumeDto> channelresume;

    public ImpactContentReportDto() {
    }

    public List<ImpactChannelresumeDto> getChannelresume() {
        return channelresume;
    }

    public void setChannelresume(List<ImpactChannelresumeDto> channelresume) {
        this.channelresume = channelresume;
    }
}
