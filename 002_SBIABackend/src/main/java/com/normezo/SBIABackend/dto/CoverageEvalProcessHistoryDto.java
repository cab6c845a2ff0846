/*
 * Carries a process's coverage evaluation history: a session-validity string, a record count, the
 * owning unit and the process, the strategy detail, and the list of history rows. It has the same
 * layout as the channel history holder, except that the subject is identified by a unit and
 * process pair. Lombok adds only the empty constructor. The six-argument constructor and every
 * accessor are hand-written.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CoverageEvalProcessHistoryDto {
    private String sessionvalidthru;
    /**
     * This is a long rather than a Long, so it is never null and reads 0 until it is set.
     */
    private long numofrecords;
    private UnitsUsersDto2 unit;
    private UnitsUsersDto3 process;
    private OperationlineDtoStatus2 strategydet;
    private List<CoverageEvalProcessRecordsDto> records;

    /**
     * Copies all six arguments into the fields as given. Every object argument may be null, and
     * the records list is stored by reference rather than copied.
     */
    public CoverageEvalProcessHistoryDto(String sessionvalidthru, long numofrecords,
            UnitsUsersDto2 unit, UnitsUsersDto3 process, OperationlineDtoStatus2 strategydet,
            List<CoverageEvalProcessRecordsDto> records) {
        this.sessionvalidthru = sessionvalidthru;
        this.numofrecords = numofrecords;
        this.unit = unit;
        this.process = process;
        this.strategydet = strategydet;
        this.records = records;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public UnitsUsersDto2 getUnit() {
        return unit;
    }

    public void setUnit(UnitsUsersDto2 unit) {
        this.unit = unit;
    }

    public UnitsUsersDto3 getProcess() {
        return process;
    }

    public void setProcess(UnitsUsersDto3 process) {
        this.process = process;
    }

    public OperationlineDtoStatus2 getStrategydet() {
        return strategydet;
    }

    public void setStrategydet(OperationlineDtoStatus2 strategydet) {
        this.strategydet = strategydet;
    }

    public List<CoverageEvalProcessRecordsDto> getRecords() {
        return records;
    }

    public void setRecords(List<CoverageEvalProcessRecordsDto> records) {
        this.records = records;
    }
}
