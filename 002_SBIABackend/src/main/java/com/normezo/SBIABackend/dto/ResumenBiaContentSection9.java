/*
 * Wraps a single list of TypeLevelStringDto entries named records, read and replaced only through
 * its getter and setter.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection9 {
     
    /**
     * The caller's list itself, not a copy; null by default.
     */
    private List<TypeLevelStringDto> records;

    public ResumenBiaContentSection9(List<TypeLevelStringDto> records) {
        this.records = records;
    }

    public ResumenBiaContentSection9() {
    }

    public List<TypeLevelStringDto> getRecords() {
        return records;
    }

    public void setRecords(List<TypeLevelStringDto> records) {
        this.records = records;
    }
    
}
