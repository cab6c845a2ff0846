/*
 * Sends a list of supplier records to the client along with four lookup lists, yesno, types, linea
 * and periods, that a supplier screen uses with those records. The record count, session expiry
 * and the caller's privileges travel with them. The eight values are independent: none is computed
 * from another, and each getter returns exactly what the constructor or setter stored.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.LineaDto;
import com.normezo.SBIABackend.dto.PeriodsDto;
import com.normezo.SBIABackend.dto.SuppliersDto;
import com.normezo.SBIABackend.dto.TypesDto;
import com.normezo.SBIABackend.dto.YesnoDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class SuppliersRespondeDto {
    private Long numofrecords;
    private String sessionvalidthru;
    private List<SuppliersDto> records;
    /**
     * The four lookup lists are stored by reference, so a caller that changes a list after passing
     * it changes what is serialized.
     */
    private List<YesnoDto> yesno;
    private List<TypesDto> types;
    private List<LineaDto> linea;
    private List<PeriodsDto> periods;
    private PrivilegesAllDto privileges;

    public SuppliersRespondeDto(){}

    /**
     * Eight arguments in the order count, expiry, records, yesno, types, linea, periods,
     * privileges; each list has a distinct element type, so swapping two lists fails to compile,
     * but the count is not checked against records.
     */
    public SuppliersRespondeDto(Long numofrecords, String sessionvalidthru, List<SuppliersDto> records, List<YesnoDto> yesno, List<TypesDto> types, List<LineaDto> linea, List<PeriodsDto> periods, PrivilegesAllDto privileges) {
        this.numofrecords = numofrecords;
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
        this.yesno = yesno;
        this.types = types;
        this.linea = linea;
        this.periods = periods;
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

    public List<SuppliersDto> getRecords() {
        return records;
    }

    public void setRecords(List<SuppliersDto> records) {
        this.records = records;
    }

    public List<YesnoDto> getYesno() {
        return yesno;
    }

    public void setYesno(List<YesnoDto> yesno) {
        this.yesno = yesno;
    }

    public List<TypesDto> getTypes() {
        return types;
    }

    public void setTypes(List<TypesDto> types) {
        this.types = types;
    }

    public List<LineaDto> getLinea() {
        return linea;
    }

    public void setLinea(List<LineaDto> linea) {
        this.linea = linea;
    }

    public List<PeriodsDto> getPeriods() {
        return periods;
    }

    public void setPeriods(List<PeriodsDto> periods) {
        this.periods = periods;
    }

    public PrivilegesAllDto getPrivileges() {
        return privileges;
    }

    public void setPrivileges(PrivilegesAllDto privileges) {
        this.privileges = privileges;
    }
}
