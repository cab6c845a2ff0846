package com.normezo.SBIABackend.dto;

/**
 * Count of coverage history entries of one item and whether its coverage is completed.
 */
public class CoverageEvaluationDto {
    private Integer cnt;
    private Boolean completed;

    public CoverageEvaluationDto() {
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }
}
