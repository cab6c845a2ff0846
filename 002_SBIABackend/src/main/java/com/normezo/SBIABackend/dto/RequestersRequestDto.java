/*
 * Holder for the requester create or update body; it carries the values with no validation and
 * nests a ContactDto for contact data.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;

/**
 * Body of the requester create or update call.
 */
public class RequestersRequestDto {

    private String name;

    private String dsc;

    /**
     * Primitive int, so an omitted status reads as 0.
     */
    private int status;

    /**
     * A BigDecimal rather than an int, so the type may arrive with a fraction or be null.
     */
    private BigDecimal type;

    private ContactDto contact;

    public RequestersRequestDto() {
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

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public ContactDto getContact() {
        return contact;
    }

    public void setContact(ContactDto contact) {
        this.contact = contact;
    }
}
