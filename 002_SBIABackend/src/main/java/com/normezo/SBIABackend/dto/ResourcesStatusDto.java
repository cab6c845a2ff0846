/*
 * Flat resource row: a numeric status alongside its text label estatus, plus the name, description
 * and accessors.
 */
package com.normezo.SBIABackend.dto;

/**
 * Resource row built by the JPQL constructor expression of the resource queries.
 */
public class ResourcesStatusDto {

    private Integer id;

    private String name;

    /**
     * Primitive int, so it cannot hold null.
     */
    private int status;

    /**
     * Text that accompanies the numeric status.
     */
    private String estatus;

    private String dsc;

    public ResourcesStatusDto() {
    }

    /**
     * JPQL matches constructor expression arguments by position, so the order id, name, status,
     * estatus, dsc must match the select list; reordering the parameters breaks the query.
     */
    public ResourcesStatusDto(Integer id, String name, int status, String estatus, String dsc) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.estatus = estatus;
        this.dsc = dsc;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
