/*
 * Holds a requester's contact details as four independent String fields, each with a plain getter
 * and setter.
 */
package com.normezo.SBIABackend.dto;

/**
 * Contact data of a requester: name, phone, email and any other contact detail.
 */
public class ContactDto {

    /**
     * None of these fields is validated here. Any text, including a malformed phone number or
     * email address, or null, passes through unchanged.
     */
    private String name;

    private String phone;

    private String email;

    /**
     * This field holds any contact detail that does not fit the name, phone or email fields.
     */
    private String other;

    public ContactDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
