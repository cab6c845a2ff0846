package com.normezo.SBIABackend.dto;

/**
 * Body of the unit BCP summary call: the unit and the menu content.
 */
public class UnitResumeBCPDto {

    private Integer unitid;
    private String content;

    public UnitResumeBCPDto() {
    }

    public Integer getUnitid() {
        return unitid;
    }

    public void setUnitid(Integer unitid) {
        this.unitid = unitid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
