/*
 * Holds a list of EvalProccesAppDto rows with a count, a session-validity string and an
 * OperationlineDto status. It has the same shape and constructor order as
 * EvalProcessesSupplierResponseDto and differs only in the row type, so both can be filled by the
 * same sequence of calls.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalProccesAppDto;
import com.normezo.SBIABackend.dto.OperationlineDto;

import java.util.List;

public class EvalprocessesResponseDto {
        private Long numofrecords;
        private String sessionvalidthru;
        private List<EvalProccesAppDto> records;
        private OperationlineDto status;
        

        
        

        public EvalprocessesResponseDto(){}
        /**
         * Each argument is stored as passed, with no null check and no copy of the list, so the
         * count need not match records.size().
         */
        public EvalprocessesResponseDto(Long numofrecords, String sessionvalidthru, List<EvalProccesAppDto> records,OperationlineDto status) {
            this.numofrecords = numofrecords;
            this.sessionvalidthru = sessionvalidthru;
            this.records = records;
            this.status = status;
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
        public List<EvalProccesAppDto> getRecords() {
            return records;
        }
        public void setRecords(List<EvalProccesAppDto> records) {
            this.records = records;
        }
        
        public OperationlineDto getStatus() {
            return status;
        }
        public void setStatus(OperationlineDto status) {
            this.status = status;
        }


        
}
