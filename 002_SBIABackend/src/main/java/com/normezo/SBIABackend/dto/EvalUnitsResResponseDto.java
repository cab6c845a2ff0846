/*
 * Holds the resources of one unit evaluation together with a count, a session valid-through string
 * and a StatusDto2 status. All of these are set separately through plain setters.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Resources of one unit evaluation: count, records, the evaluation's resource status and the
 * session's valid-through text.
 */
public class EvalUnitsResResponseDto {

    /**
     * This is a primitive long, unlike the boxed Long in EvalProcessResponseDto, so it reads 0
     * when unset and never null. It is not derived from records.size().
     */
    private long numofrecords;
    private String sessionvalidthru;
    /**
     * The status stays null until it is set.
     */
    private StatusDto2 status;
    /**
     * The setter keeps the caller's list reference without copying it.
     */
    private List<EvalRecursoRecordsDto> records;

    public EvalUnitsResResponseDto() {}

    public long getNumofrecords() {
        return numofrecords;
    }

    public void setNumofrecords(long numofrecords) {
        this.numofrecords = numofrecords;
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public List<EvalRecursoRecordsDto> getRecords() {
        return records;
    }

    public void setRecords(List<EvalRecursoRecordsDto> records) {
        this.records = records;
    }
}
