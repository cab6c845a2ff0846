package com.normezo.SBIABackend.dto;

/**
 * One element sent to save risk follow-ups: the evaluation element id and its follow-up (none
 * leaves the element as it is).
 */
public class RiskElementMainDto2 {
    private Integer id;
    private RiskfollowupsDto2 followups;

    public RiskElementMainDto2() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public RiskfollowupsDto2 getFollowups() {
        return followups;
    }

    public void setFollowups(RiskfollowupsDto2 followups) {
        this.followups = followups;
    }
}
