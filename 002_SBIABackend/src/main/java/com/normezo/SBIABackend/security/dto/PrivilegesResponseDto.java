/*
 * Returns a list of PrivileResponseDto records with a numofrecords count and a sessionvalidthru
 * string.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class PrivilegesResponseDto {

    @NotNull
    private Long numofrecords;

    @NotNull
    private String sessionvalidthru;

    private List<PrivileResponseDto> records;

    public PrivilegesResponseDto(){ }

    /**
     * Arguments are stored as passed; records is kept by reference, not copied.
     */
    public PrivilegesResponseDto(Long numofrecords, String sessionvalidthru, List<PrivileResponseDto> records){
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
    }

    public Long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(Long numofrecords){
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru(){
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru){
        this.sessionvalidthru = sessionvalidthru;
    }


    public List<PrivileResponseDto> getRecords() {
        return records;
    }

    public void setRecords(List<PrivileResponseDto> records) {
        this.records = records;
    }



}
