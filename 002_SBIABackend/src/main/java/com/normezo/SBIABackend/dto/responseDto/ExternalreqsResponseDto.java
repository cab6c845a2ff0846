/*
 * Holds a list of ExternalreqsRecordDto rows, a count, a session-validity string, a TypesUnitDto
 * list named term and a PrivilegesAllDto. Populate it through the constructor, or through setters
 * after the empty constructor. The getters return the stored references unchanged. The count and
 * the rows are held as separate values, and nothing in the class compares them.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ExternalreqsRecordDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ExternalreqsResponseDto {
    private Long numofrecords;
    private String sessionvalidthru;
    private List<ExternalreqsRecordDto> records;
    private List<TypesUnitDto> term;

    private PrivilegesAllDto privileges;

    
    

    public ExternalreqsResponseDto(){}
    /**
     * Stores records, term and privileges by reference, with no copying or null checks, so a null
     * list passed here reaches getRecords or getTerm as null.
     */
    public ExternalreqsResponseDto(Long numofrecords, String sessionvalidthru, List<ExternalreqsRecordDto> records,List<TypesUnitDto> term, List<TypesUnitDto> dependencies,PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
        this.term = term;
        this.privileges = privileges;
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
    public List<ExternalreqsRecordDto> getRecords() {
        return records;
    }
    public void setRecords(List<ExternalreqsRecordDto> records) {
        this.records = records;
    }
    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }
    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
	public List<TypesUnitDto> getTerm() {
		return term;
	}
	public void setTerm(List<TypesUnitDto> term) {
		this.term = term;
	}

    
}
