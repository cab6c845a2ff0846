/*
 * Bundles a list of EvalUnitsRecordDto rows with a count, a session-validity string, a
 * TotalPosiResUnitsDto of totals and a PrivilegesAllDto. The totals object sits beside the rows
 * and is not computed from them here, so keeping it consistent with records is up to whoever fills
 * the holder. Construction is either all five values at once, or empty plus setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalUnitsRecordDto;
import com.normezo.SBIABackend.dto.TotalPosiResUnitsDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class EvalUnitsResponseDto {

	private Long numofrecords;
	private String sessionvalidthru;
	private List<EvalUnitsRecordDto> records;
	/**
	 * Replaced as a whole by setTotals; no per-field update of the totals happens in this class.
	 */
	private TotalPosiResUnitsDto totals;
	private PrivilegesAllDto privileges;
	

	
	

	public EvalUnitsResponseDto(){}
	public EvalUnitsResponseDto(Long numofrecords, String sessionvalidthru,List<EvalUnitsRecordDto> records, TotalPosiResUnitsDto totals,PrivilegesAllDto privileges) {
		this.numofrecords = numofrecords;
		this.sessionvalidthru = sessionvalidthru;
		this.records = records;
		this.totals = totals;
		this.privileges= privileges;
		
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
	public List<EvalUnitsRecordDto> getRecords() {
		return records;
	}
	public void setRecords(List<EvalUnitsRecordDto> records) {
		this.records = records;
	}
	public TotalPosiResUnitsDto getTotals() {
		return totals;
	}
	public void setTotals(TotalPosiResUnitsDto totals) {
		this.totals = totals;
	}
	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}
	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}
  


	



    
}
