/*
 * Wraps a list of AppresumeDto entries under the single property appresume, giving the list a
 * named container.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class Appresume2Dto {
    private List<AppresumeDto> appresume;

    public Appresume2Dto(List<AppresumeDto> appresume) {
        this.appresume = appresume;
    }

    public Appresume2Dto() {
    }

    public List<AppresumeDto> getAppresume() {
        return appresume;
    }

    public void setAppresume(List<AppresumeDto> appresume) {
        this.appresume = appresume;
    }
}
