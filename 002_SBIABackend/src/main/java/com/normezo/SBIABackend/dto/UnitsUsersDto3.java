/*
 * Bean for one process entry made of an int id, a name, a numeric status and a deleted flag.
 */
package com.normezo.SBIABackend.dto;

/**
 * A process of a coverage item, with status and deleted flag.
 */
public class UnitsUsersDto3 {
    private int id;
    private String name;
    /**
     * The status is an Integer and may be null, so check for null before unboxing it.
     */
    private Integer status;
    /**
     * Primitive boolean, so an entry whose flag was never set reads false, meaning not deleted.
     */
    private boolean deleted;

    public UnitsUsersDto3() {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
