/*
 * Holds one facility row with the status as a flat int id and its text, instead of a nested
 * object.
 */
package com.normezo.SBIABackend.dto;

/**
 * Facility row built by the JPQL constructor expression of the short list.
 */
public class FacilitiesResponseDto3 {

    private Integer id;

    private String name;

    private int idStatus;

    private String decstatus;

    public FacilitiesResponseDto3() {
    }

    /**
     * Parameter order and types must match the selected values exactly (id, name, status id,
     * status text), because a constructor expression picks the constructor by them. idStatus is a
     * primitive int, so a null status id cannot be passed.
     */
    public FacilitiesResponseDto3(Integer id, String name, int idStatus, String decstatus) {
        this.id = id;
        this.name = name;
        this.idStatus = idStatus;
        this.decstatus = decstatus;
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

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public String getDecstatus() {
        return decstatus;
    }

    public void setDecstatus(String decstatus) {
        this.decstatus = decstatus;
    }
}
