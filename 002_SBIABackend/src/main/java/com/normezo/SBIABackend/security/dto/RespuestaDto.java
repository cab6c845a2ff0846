/*
 * Returns a message, a blocked flag and a set of Params entities held in complexity.
 */
package com.normezo.SBIABackend.security.dto;

import com.normezo.SBIABackend.security.entity.Params;

import java.util.HashSet;
import java.util.Set;

public class RespuestaDto {

    private String msg;
    private boolean blocked;
    /**
     * complexity starts as an empty HashSet, so getComplexity returns an empty set, not null,
     * until setComplexity replaces it; entries that are equal under Params equality are stored
     * only once.
     */
    private Set<Params> complexity = new HashSet<>();

    public RespuestaDto(String msg, boolean blocked) {
        this.msg = msg;
        this.blocked = blocked;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public Set<Params> getComplexity() {
        return complexity;
    }

    public void setComplexity(Set<Params> complexity) {
        this.complexity = complexity;
    }
}
