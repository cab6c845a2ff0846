/*
 * Wraps a single list of LabelDto entries, read and replaced only through its getter and setter.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection8 {
     
    /**
     * Stored by reference, not copied; the no-argument constructor leaves it null.
     */
    private List<LabelDto> reports;

    public ResumenBiaContentSection8(List<LabelDto> reports) {
        this.reports = reports;
    }

    public ResumenBiaContentSection8() {
    }

    public List<LabelDto> getReports() {
        return reports;
    }

    public void setReports(List<LabelDto> reports) {
        this.reports = reports;
    }
    
    }
