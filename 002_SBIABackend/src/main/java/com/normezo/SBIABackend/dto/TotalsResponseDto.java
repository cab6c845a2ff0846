/*
 * Bean holding seven text totals, one for each part of a process evaluation, each read and written
 * through its own getter and setter.
 */
package com.normezo.SBIABackend.dto;

/**
 * Totals of the process evaluation list, as "evaluated/total" text for each part of the evaluation.
 */
public class TotalsResponseDto {

    /**
     * Each total is a preformatted String such as "3/10", meaning 3 evaluated out of 10, not a
     * number. Sorting or adding totals means splitting on the slash and parsing both parts first.
     */
    private String impact;
    private String app;
    private String supplier;
    private String record;
    private String period;
    private String input;
    private String report;

    /**
     * The empty constructor leaves all seven totals null. Reading a total that was never set gives
     * null, not "0/0".
     */
    public TotalsResponseDto() {}

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
