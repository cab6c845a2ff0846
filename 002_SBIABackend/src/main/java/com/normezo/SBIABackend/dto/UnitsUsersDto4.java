/*
 * Bean for one linked unit process, holding id, name, status, a deleted flag and the unitprocess
 * id.
 */
package com.normezo.SBIABackend.dto;

/**
 * A unit process linked to a strategy detail, with status, deleted flag and unit process id.
 */
public class UnitsUsersDto4 {
    private int id;
    private String name;
    /**
     * This status is a primitive int, unlike the Integer status of UnitsUsersDto2 and
     * UnitsUsersDto3. A missing value reads 0, and copying a null Integer from those classes into
     * this field throws a NullPointerException.
     */
    private int status;
    private boolean deleted;
    /**
     * unitprocess is an int, so it reads 0 when it was never set.
     */
    private int unitprocess;

    public UnitsUsersDto4() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getUnitprocess() {
        return unitprocess;
    }

    public void setUnitprocess(int unitprocess) {
        this.unitprocess = unitprocess;
    }
}
