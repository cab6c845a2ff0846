/*
 * Holds one section named section1 but typed Section4UnitResumenBCPDto, the same type as section4
 * in BodyUnitResumeBCPDto, so a value of that type fits either place.
 */
package com.normezo.SBIABackend.dto;

public class BodyUnitResumeDRPDto {
    private Section4UnitResumenBCPDto section1;

    public BodyUnitResumeDRPDto(Section4UnitResumenBCPDto section1) {
        this.section1 = section1;
    }

    public BodyUnitResumeDRPDto() {
    }

    public Section4UnitResumenBCPDto getSection1() {
        return section1;
    }

    public void setSection1(Section4UnitResumenBCPDto section1) {
        this.section1 = section1;
    }
}
