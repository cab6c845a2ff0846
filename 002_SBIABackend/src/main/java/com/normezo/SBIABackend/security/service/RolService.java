/*
 * Role operations over two repositories: roles by name, and role-option links found through the
 * rol association's rolNombre, as the derived query name spells out. The class-level
 * @Transactional makes each public method run in a transaction. getRoles turns each role into an
 * id and name pair in the order findAll returns them, and gives an empty list when there are no
 * roles.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.dto.RolAccesoDto;
import com.normezo.SBIABackend.security.entity.Rol;
import com.normezo.SBIABackend.security.entity.RolOpcionDeBIA;
import com.normezo.SBIABackend.security.repository.RolOpcionDeBIARepository;
import com.normezo.SBIABackend.security.repository.RolRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * BIA roles of RolController and the options each one holds.
 */
@Service
@Transactional
public class RolService {

    @Autowired
    RolRepository rolRepository;

    @Autowired
    RolOpcionDeBIARepository rolOpcionDeBIARepository;

    public boolean existsByRolNombre(String rolNombre) {
        return rolRepository.existsByRolNombre(rolNombre);
    }

    public Rol save(Rol rol) {
        return rolRepository.save(rol);
    }

    /**
     * Empty when no role has that name; the caller decides what a missing role means.
     */
    public Optional<Rol> getByRolNombre(String rolNombre) {
        return rolRepository.findByRolNombre(rolNombre);
    }

    public Set<RolOpcionDeBIA> buscarOpcionesDeRol(String rolNombre) {
        return rolOpcionDeBIARepository.findByRol_RolNombre(rolNombre);
    }

    public List<RolAccesoDto> getRoles() {
        List<RolAccesoDto> roles = new ArrayList<>();
        for (Rol rol : rolRepository.findAll()) {
            roles.add(new RolAccesoDto(rol.getId(), rol.getRolNombre()));
        }
        return roles;
    }
}
