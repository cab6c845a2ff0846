/*
 * Holds one requester as a mutable bean: id, name, description, a StatusDto2 status, a
 * TypeResponseDto2 type, a nested ContactDto and a report count. Every field is set independently,
 * and no setter checks its value.
 */
package com.normezo.SBIABackend.dto;

/**
 * One requester with its status, type, contact data and the number of regulatory reports that name it.
 */
public class EntryRequestersDto2 {

    /**
     * The id is a boxed Integer and can be null.
     */
    private Integer id;

    private String name;

    private String dsc;

    private StatusDto2 status;

    /**
     * The type and contact fields are nested objects that read as null until they are set.
     */
    private TypeResponseDto2 type;

    private ContactDto contact;

    /**
     * This is a primitive long, so it is never null. When the count is never set it reads 0, which
     * cannot be told apart from a real count of 0.
     */
    private long reportscount;

    public EntryRequestersDto2() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public StatusDto2 getStatus() {
        return status;
    }

    public void setStatus(StatusDto2 status) {
        this.status = status;
    }

    public TypeResponseDto2 getType() {
        return type;
    }

    public void setType(TypeResponseDto2 type) {
        this.type = type;
    }

    public ContactDto getContact() {
        return contact;
    }

    public void setContact(ContactDto contact) {
        this.contact = contact;
    }

    public long getReportscount() {
        return reportscount;
    }

    public void setReportscount(long reportscount) {
        this.reportscount = reportscount;
    }
}
