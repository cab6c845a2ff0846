/*
 * Reads one Roles row by id; Optional.get throws NoSuchElementException when no row has that id,
 * so callers get an exception rather than null.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.entity.Roles;
import com.normezo.SBIABackend.security.repository.RolesRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RolesService {

    @Autowired
    RolesRepository rolesRepository;

    public Roles getRolesByid(int id) {
        return rolesRepository.findById(id).get();
    }
}
