/*
 * Minimal bean of an Integer id and a name, both null until set through the setters, with a
 * no-argument constructor for building it empty.
 */
package com.normezo.SBIABackend.dto;

/**
 * Application of a ranking row: id and name.
 */
public class ApplicationDto3 {

    private Integer id;
    private String name;

    public ApplicationDto3() {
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
