/*
 * Holds only an Integer id and a String name. Both are null after the no-argument constructor
 * until they are set.
 */
package com.normezo.SBIABackend.dto;

/**
 * An id and a name, without status.
 */
public class OperationlineSinStatusDto {
    private Integer id;
    private String name;

    public OperationlineSinStatusDto() {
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
}
