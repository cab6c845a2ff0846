package com.normezo.SBIABackend.dto;

/**
 * One entry of a risk scale in a follow-up's scales (RiskScalesMainDto). No caller reads or
 * sets a member of it.
 */
public class RiskScalesDto {

    public RiskScalesDto() {
    }
}
