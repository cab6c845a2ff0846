/*
 * Holds two independent lists of LabelValueDtoReport2 label/value pairs, each read and written
 * through its own accessor pair. Nothing here links the lengths or the ordering of the two lists.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * Recovery charts of the impact report: processes by RTO and recovery expectation.
 */
public class ImpactContentSection2Dto {

    /**
     * Both lists are stored by reference. A caller that changes its list after calling the setter
     * therefore also changes what this object returns.
     */
    private List<LabelValueDtoReport2> recoveryprocesses;
    private List<LabelValueDtoReport2> recoveryexpectation;

    public ImpactContentSection2Dto() {
    }

    public List<LabelValueDtoReport2> getRecoveryprocesses() {
        return recoveryprocesses;
    }

    public void setRecoveryprocesses(List<LabelValueDtoReport2> recoveryprocesses) {
        this.recoveryprocesses = recoveryprocesses;
    }

    public List<LabelValueDtoReport2> getRecoveryexpectation() {
        return recoveryexpectation;
    }

    public void setRecoveryexpectation(List<LabelValueDtoReport2> recoveryexpectation) {
        this.recoveryexpectation = recoveryexpectation;
    }
}
