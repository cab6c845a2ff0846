/*
 * Holds a list of RecordsReporteRegulatorioDto rows, a list of TypeReportDto types, a count and a
 * session-validity string. Unlike most neighbouring holders, the session string is both its first
 * field and its first constructor argument. ReporteRegulatorioRespondeDtoDto2 has the same layout
 * with a different row type and an added privileges field.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto;
import com.normezo.SBIABackend.dto.TypeReportDto;

import java.util.List;

public class ReporteRegulatorioRespondeDtoDto {

        private String sessionvalidthru;
        private Long numofrecords;
        private List<RecordsReporteRegulatorioDto> records;
        private List<TypeReportDto> types;
       
        
        /**
         * Values are assigned in argument order with no checks. Records and types are kept by
         * reference, so changes the caller makes to them later show through the getters.
         */
        public ReporteRegulatorioRespondeDtoDto(String sessionvalidthru, Long numofrecords,
                        List<RecordsReporteRegulatorioDto> records, List<TypeReportDto> types) {
                this.sessionvalidthru = sessionvalidthru;
                this.numofrecords = numofrecords;
                this.records = records;
                this.types = types;
        }
        public ReporteRegulatorioRespondeDtoDto(){}
        public String getSessionvalidthru() {
                return sessionvalidthru;
        }
        public void setSessionvalidthru(String sessionvalidthru) {
                this.sessionvalidthru = sessionvalidthru;
        }
        public Long getNumofrecords() {
                return numofrecords;
        }
        public void setNumofrecords(Long numofrecords) {
                this.numofrecords = numofrecords;
        }
        public List<RecordsReporteRegulatorioDto> getRecords() {
                return records;
        }
        public void setRecords(List<RecordsReporteRegulatorioDto> records) {
                this.records = records;
        }
        public List<TypeReportDto> getTypes() {
                return types;
        }
        public void setTypes(List<TypeReportDto> types) {
                this.types = types;
        }

        
        
}
