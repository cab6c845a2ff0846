/*
 * Same open, actions and close bundle as RiskfollowupsDto, except close is a RiskFollowCloseDto2
 * whose mitigation is an Integer.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class RiskfollowupsDto2 {

    private RiskFollowOpenDto open;
    /**
     * Stored by reference, not copied.
     */
    private List<RiskFollowactionsDto> actions;
    /**
     * This type is the only difference from RiskfollowupsDto; code moving data between the two
     * must convert the close step.
     */
    private RiskFollowCloseDto2 close;

    public RiskfollowupsDto2(RiskFollowOpenDto open, List<RiskFollowactionsDto> actions, RiskFollowCloseDto2 close) {
        this.open = open;
        this.actions = actions;
        this.close = close;
    }

    public RiskfollowupsDto2() {
        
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

    public RiskFollowCloseDto2 getClose() {
        return close;
    }

    public void setClose(RiskFollowCloseDto2 close) {
        this.close = close;
    }
}
