/*
 * Bundles the open step, a list of follow-up actions and the close step, whose mitigation is a
 * StateDto through RiskFollowCloseDto.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RiskfollowupsDto {

    private RiskFollowOpenDto open;
    /**
     * The caller's list itself, not a copy; null after the no-argument constructor.
     */
    private List<RiskFollowactionsDto> actions;
    private RiskFollowCloseDto close;

    public RiskfollowupsDto() {

    }

    /**
     * Order is open, actions, close; nothing is checked for null.
     */
    public RiskfollowupsDto(RiskFollowOpenDto open, List<RiskFollowactionsDto> actions, RiskFollowCloseDto close) {
        this.open = open;
        this.actions = actions;
        this.close = close;
    }

    public RiskFollowOpenDto getOpen() {
        return open;
    }

    public void setOpen(RiskFollowOpenDto open) {
        this.open = open;
    }

    public List<RiskFollowactionsDto> getActions() {
        return actions;
    }

    public void setActions(List<RiskFollowactionsDto> actions) {
        this.actions = actions;
    }

    public RiskFollowCloseDto getClose() {
        return close;
    }

    public void setClose(RiskFollowCloseDto close) {
        this.close = close;
    }

}
