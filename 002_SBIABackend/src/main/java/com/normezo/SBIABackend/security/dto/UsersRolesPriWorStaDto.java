/*
 * Carries one user's id, login name, display name and email together with the linked worker,
 * supplier, status, role and unit list. It is a mutable bean, filled either by the full
 * constructor or by the empty constructor followed by setters.
 */
package com.normezo.SBIABackend.security.dto;

import com.normezo.SBIABackend.dto.StatusDto;

import java.util.List;

import javax.validation.constraints.NotNull;

public class UsersRolesPriWorStaDto {
    /**
     * Only id, usr, name and email carry field constraints, and these are checked only when a Bean
     * Validation run covers the object; worker, supplier, status, role and units may stay null.
     */
    @NotNull
    private Integer id;
    @NotNull
    private String usr;
    @NotNull
    private String name;
    @NotNull
    private String email;
    private WorkersUsersDto worker;
    private SuppliersUsersDto supplier;
    private StatusDto status;
    private RolesUserDto role;
    private List<UsersUnitDto> units;

    /**
     * Leaves every field null so that tools which build the object empty can fill it through the
     * setters.
     */
    public UsersRolesPriWorStaDto(){ }

    /**
     * Arguments are stored as given, with no null checks. The units list is kept by reference, so
     * later changes to the caller's list show through getUnits.
     */
    public UsersRolesPriWorStaDto(@NotNull Integer id, @NotNull String usr, @NotNull String name, @NotNull String email, @NotNull WorkersUsersDto worker, @NotNull SuppliersUsersDto supplier, @NotNull StatusDto status, RolesUserDto role, List<UsersUnitDto> units) {
        this.id = id;
        this.usr = usr;
        this.name = name;
        this.email = email;
        this.worker = worker;
        this.supplier = supplier;
        this.status = status;
        this.role = role;
        this.units = units;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public WorkersUsersDto getWorker() {
        return worker;
    }

    public void setWorker(WorkersUsersDto worker) {
        this.worker = worker;
    }

    public SuppliersUsersDto getSupplier() {
        return supplier;
    }

    public void setSupplier(SuppliersUsersDto supplier) {
        this.supplier = supplier;
    }

    public List<UsersUnitDto> getUnits() {
        return units;
    }

    public void setUnits(List<UsersUnitDto> units) {
        this.units = units;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public RolesUserDto getRole() {
        return role;
    }

    public void setRole(RolesUserDto role) {
        this.role = role;
    }
}
