/*
 * Plain mutable carrier for a resource's name, description and status, with a no-argument
 * constructor and setters so the body can be bound field by field.
 */
package com.normezo.SBIABackend.dto.requestDto;

/**
 * Body of the resource create or update call.
 */
public class ResourcesRequestDto {

    private String name;

    private String dsc;

    /**
     * Primitive int, so a body without a status leaves it at 0 rather than null.
     */
    private int status;

    public ResourcesRequestDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
