package com.normezo.SBIABackend.dto;

/**
 * One action of a risk follow-up: its date (yyyy-MM-dd), what was done and its progress in
 * percent (100 means done).
 */
public class RiskFollowactionsDto {
    private String date;
    private String dsc;
    private Integer progress;

    public RiskFollowactionsDto() {
    }

    public RiskFollowactionsDto(String date, String dsc, Integer progress) {
        this.date = date;
        this.dsc = dsc;
        this.progress = progress;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
