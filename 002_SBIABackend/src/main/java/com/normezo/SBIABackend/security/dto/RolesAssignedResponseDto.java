/*
 * Holds one role's id and name, plus a flag that the caller sets to say whether the role holds the
 * privilege in question.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * A role and whether it holds a given privilege.
 */
public class RolesAssignedResponseDto {

    private int id;

    private String name;

    /**
     * Starts false on the no-argument path, since a boolean field defaults to false until it is
     * set.
     */
    private boolean assigned;

    public RolesAssignedResponseDto() {
    }

    /**
     * Fills all three fields at once, for building rows straight from query results.
     */
    public RolesAssignedResponseDto(int id, String name, boolean assigned) {
        this.id = id;
        this.name = name;
        this.assigned = assigned;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }
}
