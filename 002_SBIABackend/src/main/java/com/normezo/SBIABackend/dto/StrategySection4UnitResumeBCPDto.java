/*
 * Unlike StrategyUnitResumeBCPDto, which keeps detail as plain strings, this adds dsc and holds
 * detail as DetailSection4UnitResumeBCPDto objects.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

/**
 * A strategy of section 4: scenario, name, description and details.
 */
public class StrategySection4UnitResumeBCPDto {

    /**
     * The field is spelled scenary, so its accessors are getScenary and setScenary, and renaming
     * the field changes those names too.
     */
    private String scenary;
    private String name;
    private String dsc;
    private List<DetailSection4UnitResumeBCPDto> detail;

    public StrategySection4UnitResumeBCPDto() {
    }

    public String getScenary() {
        return scenary;
    }

    public void setScenary(String scenary) {
        this.scenary = scenary;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public List<DetailSection4UnitResumeBCPDto> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailSection4UnitResumeBCPDto> detail) {
        this.detail = detail;
    }
}
