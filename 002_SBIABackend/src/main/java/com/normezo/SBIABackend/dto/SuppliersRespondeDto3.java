/*
 * Response wrapper that pairs a session expiry string with a list of SuppliersDto rows. The setter
 * stores the list reference as given, without making a copy.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Short (format 2) list of suppliers.
 */
public class SuppliersRespondeDto3 {
    /**
     * The session expiry is kept as a String, and no date parsing happens here.
     */
    private String sessionvalidthru;
    private List<SuppliersDto> records;

    public SuppliersRespondeDto3() {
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
}
