package com.normezo.SBIABackend.dto;

/**
 * Result of a risk evaluation integrity check: 0 all is well, 1 a factor or element does not
 * match the masters, 2 the evaluation's instrument does not exist.
 */
public class FailDto {
    private int fail;

    public FailDto() {
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }
}
