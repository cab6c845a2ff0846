/*
 * Short requester row with a nested status object and accessors only.
 */
package com.normezo.SBIABackend.dto;

/**
 * Short requester row (format 2): id, name and status.
 */
public class RequestersRecordsDto4 {

    /**
     * Boxed, so the id may be null when not set.
     */
    private Integer id;

    private String name;

    /**
     * A StatusDto object rather than a numeric code.
     */
    private StatusDto status;

    public RequestersRecordsDto4() {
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

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }
}
