/*
 * Carries a channel's coverage evaluation history: a session-validity string, a record count, the
 * channel, its strategy detail and the list of history rows. Lombok contributes only the empty
 * constructor. The five-argument constructor and every getter and setter are written by hand, so
 * any new field also needs its accessors added manually.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CoverageEvalChannelHistoryDto {
    private String sessionvalidthru;
    /**
     * This is a primitive long, so it can never be null and is 0 after the empty constructor.
     */
    private long numofrecords;
    private ChannelDto canal;
    private OperationlineDtoStatus2 strategydet;
    private List<CoverageEvalChannelRecordsDto> records;

    /**
     * Assigns each argument straight to its field with no checks. The caller's list reference is
     * kept as it is, so later changes to that list show through getRecords.
     */
    public CoverageEvalChannelHistoryDto(String sessionvalidthru, long numofrecords,
            ChannelDto canal, OperationlineDtoStatus2 strategydet, List<CoverageEvalChannelRecordsDto> records) {
        this.sessionvalidthru = sessionvalidthru;
        this.numofrecords = numofrecords;
        this.canal = canal;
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

    public ChannelDto getCanal() {
        return canal;
    }

    public void setCanal(ChannelDto canal) {
        this.canal = canal;
    }

    public OperationlineDtoStatus2 getStrategydet() {
        return strategydet;
    }

    public void setStrategydet(OperationlineDtoStatus2 strategydet) {
        this.strategydet = strategydet;
    }

    public List<CoverageEvalChannelRecordsDto> getRecords() {
        return records;
    }

    public void setRecords(List<CoverageEvalChannelRecordsDto> records) {
        this.records = records;
    }
}
