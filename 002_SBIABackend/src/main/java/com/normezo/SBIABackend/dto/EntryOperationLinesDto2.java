/*
 * Holds an operation line's id, name and nested status.
 */
package com.normezo.SBIABackend.dto;

/**
 * One operation line as returned by GET /operationlines/{id}.
 */
public class EntryOperationLinesDto2 {
    /**
     * The id is a boxed Integer, so it can be null.
     */
    private Integer id;
    private String name;
    /**
     * The status uses StatusDto2, not the StatusDto type used by the campaign beans.
     */
    private StatusDto2 status;

    public EntryOperationLinesDto2() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }
}
