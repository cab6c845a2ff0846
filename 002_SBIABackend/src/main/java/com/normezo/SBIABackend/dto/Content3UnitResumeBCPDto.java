/*
 * Pairs a process name with an rto value, both plain strings stored as given; nothing here parses
 * the rto text or checks the pair.
 */
package com.normezo.SBIABackend.dto;

public class Content3UnitResumeBCPDto {
	private String process;
	private String rto;
	
	public Content3UnitResumeBCPDto() {
		
	}

	public Content3UnitResumeBCPDto(String process, String rto) {
		super();
		this.process = process;
		this.rto = rto;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getRto() {
		return rto;
	}

	public void setRto(String rto) {
		this.rto = rto;
	}

	
}
