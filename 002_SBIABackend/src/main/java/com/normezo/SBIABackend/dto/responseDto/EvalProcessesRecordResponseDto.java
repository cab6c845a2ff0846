/*
 * Groups a list of EvalProccesRecordDto rows with several other values in one mutable holder: a
 * record count, a session-validity string, an OperationlineDto status and four TypesUnitDto lists
 * named periods, scale, rectype and guard. Values come in through the all-argument constructor, or
 * through the no-argument constructor followed by setters. Each getter hands back exactly the
 * reference that was stored. No field is checked or defaulted, so each one stays null until it is
 * set.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.EvalProccesRecordDto;
import com.normezo.SBIABackend.dto.OperationlineDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class EvalProcessesRecordResponseDto {
        /**
         * Set independently of records: nothing here derives it from records.size(), so the two
         * agree only if the caller makes them agree.
         */
        private Long numofrecords;
        private String sessionvalidthru;
        private OperationlineDto status;
        /**
         * Every list is stored by reference, not copied, so later changes to the caller's list
         * show through the matching getter.
         */
        private List<EvalProccesRecordDto> records;
        private List<TypesUnitDto> periods;
        private List<TypesUnitDto> scale;
        private List<TypesUnitDto> rectype;
        private List<TypesUnitDto> guard;
        

        
        

        public EvalProcessesRecordResponseDto(){}
        /**
         * Arguments are assigned in declaration order. The four TypesUnitDto lists share one type,
         * so swapping scale and rectype at a call site still compiles and quietly puts each list
         * under the other name.
         */
        public EvalProcessesRecordResponseDto(Long numofrecords, String sessionvalidthru, OperationlineDto status, List<EvalProccesRecordDto> records, List<TypesUnitDto> periods, List<TypesUnitDto> scale,List<TypesUnitDto> rectype,List<TypesUnitDto> guard) {
            this.numofrecords = numofrecords;
            this.sessionvalidthru = sessionvalidthru;
            this.status = status;
            this.records = records;
            this.periods = periods;
            this.scale = scale;
            this.rectype = rectype;
            this.guard = guard;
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
        public List<EvalProccesRecordDto> getRecords() {
            return records;
        }
        public void setRecords(List<EvalProccesRecordDto> records) {
            this.records = records;
        }
        
        public OperationlineDto getStatus() {
            return status;
        }
        public void setStatus(OperationlineDto status) {
            this.status = status;
        }

        public List<TypesUnitDto> getPeriods() {
            return periods;
        }
        public void setPeriods(List<TypesUnitDto> periods) {
            this.periods = periods;
        }

        public List<TypesUnitDto> getScale() {
            return scale;
        }

        public void setScale(List<TypesUnitDto> scale) {
            this.scale = scale;
        }

        public List<TypesUnitDto> getRectype() {
            return rectype;
        }

        public void setRectype(List<TypesUnitDto> rectype) {
            this.rectype = rectype;
        }

        public List<TypesUnitDto> getGuard() {
            return guard;
        }

        public void setGuard(List<TypesUnitDto> guard) {
            this.guard = guard;
        }

        
    



        
}
