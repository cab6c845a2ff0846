/*
 * Same layout as OperLineResponseDto, but with PositionDto rows: a count, a validity string, the
 * rows and a PrivilegesAllDto. The validthru field is exposed only as sessionvalidthru through its
 * accessors, so a lookup of a validthru bean property finds none.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.PositionDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class PositionResponseDto {
    private Long numofrecords ;

    private String validthru;
    private List<PositionDto> records;
    private PrivilegesAllDto privileges;

    public PositionResponseDto(){}
    /**
     * Each value is stored as passed. The list is kept by reference, and nothing ties numofrecords
     * to its size.
     */
    public PositionResponseDto(Long numofrecords,String validthru,List<PositionDto> records,PrivilegesAllDto privileges){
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
    public List<PositionDto> getRecords() {
        return records;
    }
    public void setRecords(List<PositionDto> records) {
        this.records = records;
    }

}
