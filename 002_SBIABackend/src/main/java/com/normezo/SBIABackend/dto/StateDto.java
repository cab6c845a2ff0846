/*
 * Can be built empty for setter use or in one step with the two-argument constructor; id is boxed,
 * so null is allowed.
 */
package com.normezo.SBIABackend.dto;

/**
 * An id with its name, used for status-like values.
 */
public class StateDto {

    private Integer id;

    private String name;

    public StateDto() {
    }

    public StateDto(Integer id, String name) {
        this.id = id;
        this.name = name;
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
