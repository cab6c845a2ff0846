/*
 * Looks up BIA roles by exact name.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Rol;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RolRepository extends JpaRepository<Rol, Integer> {

    /**
     * Returns a boolean check rather than loading the row.
     */
    boolean existsByRolNombre(String rolNombre);

    /**
     * Returns an empty Optional when no role has the name.
     */
    Optional<Rol> findByRolNombre(String rolNombre);
}
