/*
 * Holds one @NotBlank name, read and written through getNombre and setNombre.
 */
package com.normezo.SBIABackend.security.dto;

import javax.validation.constraints.NotBlank;

public class UsersDto {

    @NotBlank
    private String name;

    public String getNombre() {
        return name;
    }

    public void setNombre(String name) {
        this.name = name;
    }

}
