/*
 * Wraps a list of StrategiesRecordsResponseDtoF2 rows with the session expiry; unlike the other
 * list responses it carries no record count and no privileges.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class StrategiesResponseDtoF2 {

    /**
     * Marked required, but only a validator enforces that; the constructor and setter accept null.
     */
    @NotNull
    private String sessionvalidthru;
    private List<StrategiesRecordsResponseDtoF2> records;

    public StrategiesResponseDtoF2(@NotNull String sessionvalidthru, List<StrategiesRecordsResponseDtoF2> records) {
        this.sessionvalidthru = sessionvalidthru;
        this.records = records;
    }

    public StrategiesResponseDtoF2() {
    }

    public String getSessionvalidthru() {
        return sessionvalidthru;
    }

    public void setSessionvalidthru(String sessionvalidthru) {
        this.sessionvalidthru = sessionvalidthru;
    }

    public List<StrategiesRecordsResponseDtoF2> getRecords() {
        return records;
    }

    public void setRecords(List<StrategiesRecordsResponseDtoF2> records) {
        this.records = records;
    }
}
