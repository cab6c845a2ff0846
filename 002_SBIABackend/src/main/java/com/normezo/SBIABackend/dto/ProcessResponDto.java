/*
 * Holder for a process embedded in an evaluation record, with plain fields and accessors and no
 * logic.
 */
package com.normezo.SBIABackend.dto;

/**
 * A process inside an evaluation record: id, name, status and whether it was deleted.
 */
public class ProcessResponDto {

    /**
     * Boxed Integer, so the id can be null, unlike the int id of ProcessResponDto2.
     */
    private Integer id;
    private String name;
    private StatusDto2 status;
    /**
     * Defaults to false, so only an explicit setDeleted(true) marks the process as deleted.
     */
    private boolean deleted;

    public ProcessResponDto() {}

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

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
