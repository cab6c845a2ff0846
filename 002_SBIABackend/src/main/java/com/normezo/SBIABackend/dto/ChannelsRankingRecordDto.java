/*
 * Assembles one channel's ranking entry from smaller DTOs: the channel and its type as
 * OperationlineSinStatusDto, four ChannelsRankingValFormatDto figures, an rto block in
 * ChannelsRankingRtoDto, and lists of the channel's processes and applications. The object
 * computes nothing itself; each value is built elsewhere and placed here through the nine-argument
 * constructor or the setters.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ChannelsRankingRecordDto {
	private OperationlineSinStatusDto channel;
	private OperationlineSinStatusDto type;
	/**
	 * weight, avgtx, totamt and customerscnt share the ChannelsRankingValFormatDto type, so the
	 * four figures are carried in the same shape.
	 */
	private ChannelsRankingValFormatDto weight;
	private ChannelsRankingValFormatDto avgtx;
	private ChannelsRankingValFormatDto totamt;
	private ChannelsRankingValFormatDto customerscnt;
	private ChannelsRankingRtoDto rto;
	/**
	 * Both lists are kept by reference, so changes the caller makes to them afterward show up
	 * through the getters; with the no-argument constructor they stay null rather than empty.
	 */
	private List<ChannelsRankingProcessesDto> processes;
	private List<ChannelsRankingApplicationsDto> applications;

	/**
	 * Arguments follow field order, and the four ChannelsRankingValFormatDto arguments sit side by
	 * side with the same type, so swapping two of them still compiles.
	 */
	public ChannelsRankingRecordDto(OperationlineSinStatusDto channel, OperationlineSinStatusDto type,
			ChannelsRankingValFormatDto weight, ChannelsRankingValFormatDto avgtx, ChannelsRankingValFormatDto totamt,
			ChannelsRankingValFormatDto customerscnt, ChannelsRankingRtoDto rto,
			List<ChannelsRankingProcessesDto> processes, List<ChannelsRankingApplicationsDto> applications) {
		this.channel = channel;
		this.type = type;
		this.weight = weight;
		this.avgtx = avgtx;
		this.totamt = totamt;
		this.customerscnt = customerscnt;
		this.rto = rto;
		this.processes = processes;
		this.applications = applications;
	}

	public ChannelsRankingRecordDto() {

	}

	public OperationlineSinStatusDto getChannel() {
		return channel;
	}

	public void setChannel(OperationlineSinStatusDto channel) {
		this.channel = channel;
	}

	public OperationlineSinStatusDto getType() {
		return type;
	}

	public void setType(OperationlineSinStatusDto type) {
		this.type = type;
	}

	public ChannelsRankingValFormatDto getWeight() {
		return weight;
	}

	public void setWeight(ChannelsRankingValFormatDto weight) {
		this.weight = weight;
	}

	public ChannelsRankingValFormatDto getAvgtx() {
		return avgtx;
	}

	public void setAvgtx(ChannelsRankingValFormatDto avgtx) {
		this.avgtx = avgtx;
	}

	public ChannelsRankingValFormatDto getTotamt() {
		return totamt;
	}

	public void setTotamt(ChannelsRankingValFormatDto totamt) {
		this.totamt = totamt;
	}

	public ChannelsRankingValFormatDto getCustomerscnt() {
		return customerscnt;
	}

	public void setCustomerscnt(ChannelsRankingValFormatDto customerscnt) {
		this.customerscnt = customerscnt;
	}

	public ChannelsRankingRtoDto getRto() {
		return rto;
	}

	public void setRto(ChannelsRankingRtoDto rto) {
		this.rto = rto;
	}

	public List<ChannelsRankingProcessesDto> getProcesses() {
		return processes;
	}

	public void setProcesses(List<ChannelsRankingProcessesDto> processes) {
		this.processes = processes;
	}

	public List<ChannelsRankingApplicationsDto> getApplications() {
		return applications;
	}

	public void setApplications(List<ChannelsRankingApplicationsDto> applications) {
		this.applications = applications;
	}

}
