/*
 * Has the same id and name as OperationlineDto, but status is a boxed Integer instead of a nested
 * status object. All three properties are boxed and null until they are set.
 */
package com.normezo.SBIABackend.dto;

/**
 * An item with id, name and a plain status number.
 */
public class OperationlineDtoStatus2 {
    private Integer id;
    private String name;
    private Integer status;

    public OperationlineDtoStatus2() {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
