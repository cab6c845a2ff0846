/*
 * Mirrors ReporteRegulatorioRespondeDtoDto, but uses RecordsReporteRegulatorioDto2 rows and adds a
 * PrivilegesAllDto. The session string, count, rows and TypeReportDto list keep the same order as
 * in that class. The two classes share no supertype, so code written for one cannot take the other
 * without conversion. It is built either fully by the five-argument constructor, or empty and then
 * filled by setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto2;
import com.normezo.SBIABackend.dto.TypeReportDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ReporteRegulatorioRespondeDtoDto2 {

        private String sessionvalidthru;
        private Long numofrecords;
        private List<RecordsReporteRegulatorioDto2> records;
        private List<TypeReportDto> types;
        /**
         * Only this variant carries privileges; the first report holder has no such field, so a
         * caller moving to that class has nowhere to put this value.
         */
        private PrivilegesAllDto privileges;


        
        /**
         * Nothing is validated: a null types list, or a count that differs from records.size(), is
         * stored exactly as given.
         */
        public ReporteRegulatorioRespondeDtoDto2(String sessionvalidthru, Long numofrecords,
                        List<RecordsReporteRegulatorioDto2> records, List<TypeReportDto> types,PrivilegesAllDto privileges) {
                this.sessionvalidthru = sessionvalidthru;
                this.numofrecords = numofrecords;
                this.records = records;
                this.types = types;
                this.privileges = privileges;
        }
        public ReporteRegulatorioRespondeDtoDto2(){}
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
        public List<RecordsReporteRegulatorioDto2> getRecords() {
                return records;
        }
        public void setRecords(List<RecordsReporteRegulatorioDto2> records) {
                this.records = records;
        }
        public List<TypeReportDto> getTypes() {
                return types;
        }
        public void setTypes(List<TypeReportDto> types) {
                this.types = types;
        }
        public PrivilegesAllDto getPrivileges() {
                return privileges;
        }
        public void setPrivileges(PrivilegesAllDto privileges) {
                this.privileges = privileges;
        }


        
        
}
