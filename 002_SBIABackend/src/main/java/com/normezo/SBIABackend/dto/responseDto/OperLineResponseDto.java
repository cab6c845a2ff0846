/*
 * Holds a list of OperationlineDto rows with a count, a validity string and a PrivilegesAllDto.
 * The validity value lives in a field named validthru but is read and written through
 * getSessionvalidthru and setSessionvalidthru. Bean-property tooling therefore sees it as
 * sessionvalidthru, the same name the sibling holders use.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class OperLineResponseDto {
    private Long numofrecords ;

    private String validthru;
    private List<OperationlineDto> records;
    private PrivilegesAllDto privileges;

    public OperLineResponseDto(){}
    /**
     * The second argument goes into validthru. Records is assigned before it, which changes
     * nothing because each assignment stands on its own.
     */
    public OperLineResponseDto(Long numofrecords,String validthru,List<OperationlineDto> records,PrivilegesAllDto privileges){
        this.numofrecords = numofrecords;
        this.records = records;
        this.validthru = validthru;
        this.privileges = privileges;
    }
    
    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }
    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
    public Long getNumofrecords() {
        return numofrecords;
    }
    public void setNumofrecords(Long numofrecords) {
        this.numofrecords = numofrecords;
    }
    public String getSessionvalidthru() {
        return validthru;
    }
    public void setSessionvalidthru(String validthru) {
        this.validthru = validthru;
    }
    public List<OperationlineDto> getRecords() {
        return records;
    }
    public void setRecords(List<OperationlineDto> records) {
        this.records = records;
    }

}
