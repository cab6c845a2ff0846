/*
 * Pairs a role id with its rolNombre. The constructor and setters take arguments named idRol and
 * rol and store them under the field names id and rolNombre.
 */
package com.normezo.SBIABackend.security.dto;

import javax.validation.constraints.NotBlank;

public class RolAccesoDto {

    private int id;

    @NotBlank
    private String rolNombre;

    public RolAccesoDto(@NotBlank int idRol, @NotBlank String rol) {
        this.id = idRol;
        this.rolNombre = rol;
    }

    public int getId() {
        return id;
    }

    public void setId(int idRol) {
        this.id = idRol;
    }

    public String getRolNombre() {
        return rolNombre;
    }

    public void setRolNombre(String rol) {
        this.rolNombre = rol;
    }


}
