/*
 * Describes one ranked application row: the application, its type, the drptested and rto objects,
 * and the processes and channels lists attached to it. Each part is passed in whole, and nothing
 * here links or checks the parts against each other.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RankingAplicacionesResponseDto2 {

	private ApplicationDto3 application;
	private TypeDto type;
	private DrptestedDto3 drptested;
	private RtoDto  rto;
	private List<ProcessRankingDto> processes;
	private List<ChannelsRankingDto> channels;

	
	/**
	 * The empty constructor leaves every field null, so a reader must expect null objects and
	 * lists until the setters run.
	 */
	public RankingAplicacionesResponseDto2() {
		super();
	}

	public RankingAplicacionesResponseDto2(ApplicationDto3 application, TypeDto type, DrptestedDto3 drptested,
			RtoDto rto, List<ProcessRankingDto> processes, List<ChannelsRankingDto> channels) {
		super();
		this.application = application;
		this.type = type;
		this.drptested = drptested;
		this.rto = rto;
		this.processes = processes;
		this.channels = channels;
	}

	public ApplicationDto3 getApplication() {
		return application;
	}

	public void setApplication(ApplicationDto3 application) {
		this.application = application;
	}

	public TypeDto getType() {
		return type;
	}

	public void setType(TypeDto type) {
		this.type = type;
	}
	
	

	public DrptestedDto3 getDrptested() {
		return drptested;
	}

	public void setDrptested(DrptestedDto3 drptested) {
		this.drptested = drptested;
	}

	public RtoDto getRto() {
		return rto;
	}

	public void setRto(RtoDto rto) {
		this.rto = rto;
	}

	/**
	 * Hands back the same list instance that was stored, so adding to it alters this row.
	 */
	public List<ProcessRankingDto> getProcesses() {
		return processes;
	}

	public void setProcesses(List<ProcessRankingDto> processes) {
		this.processes = processes;
	}

	public List<ChannelsRankingDto> getChannels() {
		return channels;
	}

	public void setChannels(List<ChannelsRankingDto> channels) {
		this.channels = channels;
	}

}
