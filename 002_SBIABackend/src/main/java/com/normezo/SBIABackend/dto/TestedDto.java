package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * Whether an application's DRP was tested: APPS_YESNO value and description.
 */
public class TestedDto {
    private BigDecimal id;
    private String name;

    public TestedDto() {
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
