package com.normezo.SBIABackend.dto;

/**
 * The requester of a regulatory report, by id and name.
 */
public class RequestersDto2 {

    private Integer id;

    private String name;

    public RequestersDto2() {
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
