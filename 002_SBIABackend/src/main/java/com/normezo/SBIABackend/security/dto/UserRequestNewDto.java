/*
 * Carries the fields of a user to create or change. The role, worker and supplier ids are plain
 * ints, and the linked units are a list of ids; the class only holds values and checks none of
 * them.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

/**
 * Body of POST /users/{userid}: the user's data, its role, worker and supplier ids (0 for none)
 * and the ids of the units it is linked to.
 */
public class UserRequestNewDto {

    private String usr;

    private String name;

    private String email;

    /**
     * This is a primitive int, so a body that leaves it out gives 0.
     */
    private int status;

    private int roleid;

    /**
     * The int id fields default to 0 when never set, which is the same value the 0-for-none rule
     * uses for worker and supplier.
     */
    private int workerid;

    private int supplierid;

    /**
     * Stays null, not empty, when never set, so a reader must check for null before iterating over
     * the unit ids.
     */
    private List<Integer> units;

    public UserRequestNewDto() {
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public int getWorkerid() {
        return workerid;
    }

    public void setWorkerid(int workerid) {
        this.workerid = workerid;
    }

    public int getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(int supplierid) {
        this.supplierid = supplierid;
    }

    public List<Integer> getUnits() {
        return units;
    }

    public void setUnits(List<Integer> units) {
        this.units = units;
    }
}
