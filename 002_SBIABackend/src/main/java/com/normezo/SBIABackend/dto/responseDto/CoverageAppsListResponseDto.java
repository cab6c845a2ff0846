/*
 * Holds the response that lists the coverage records for one application. Along with a record
 * count and a session expiry string, it holds an OperationlineDto for the application and an
 * OperationlineDtoStatus2 for strategydet. All five values go in through the constructor or
 * setters and come back out unchanged.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.CoverageRecordAppDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.OperationlineDtoStatus2;

import java.util.List;

public class CoverageAppsListResponseDto {
	
	private Long  numofrecords;
	private String sessionvalidthru;
	/**
	 * application and strategydet use two different types, so the compiler rejects any attempt to
	 * swap them.
	 */
	private OperationlineDto application;
	private OperationlineDtoStatus2 strategydet;
	/**
	 * Stored by reference; numofrecords is set on its own and is not computed from this list.
	 */
	private List<CoverageRecordAppDto> records;
	
	public CoverageAppsListResponseDto() {
		super();
	}

	/**
	 * Takes its arguments in field order: count, session string, application, strategydet,
	 * records.
	 */
	public CoverageAppsListResponseDto(Long numofrecords, String sessionvalidthru, OperationlineDto application,
			OperationlineDtoStatus2 strategydet, List<CoverageRecordAppDto> records) {
		super();
		this.numofrecords = numofrecords;
		this.sessionvalidthru = sessionvalidthru;
		this.application = application;
		this.strategydet = strategydet;
		this.records = records;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}


	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}


	public String getSessionvalidthru() {
		return sessionvalidthru;
	}


	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}


	public OperationlineDto getApplication() {
		return application;
	}


	public void setApplication(OperationlineDto application) {
		this.application = application;
	}


	public OperationlineDtoStatus2 getStrategydet() {
		return strategydet;
	}


	public void setStrategydet(OperationlineDtoStatus2 strategydet) {
		this.strategydet = strategydet;
	}


	public List<CoverageRecordAppDto> getRecords() {
		return records;
	}


	public void setRecords(List<CoverageRecordAppDto> records) {
		this.records = records;
	}

}
