/*
 * Flattens the user that MenuService finds for a session into id, name, login, email and role name
 * for the menu reply.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * The logged-in user as the menu shows it.
 */
public class UsersResponseDto {
    private int id;
    private String name;
    private String usr;
    private String email;
    /**
     * Holds the role's name, not its id. MenuService leaves it null when the user has no role.
     */
    private String rol;

    public UsersResponseDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }
}
