/*
 * Reads the links between BIA roles and their options.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.RolOpcionDeBIA;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RolOpcionDeBIARepository extends JpaRepository<RolOpcionDeBIA, Integer> {

    /**
     * The underscore makes Spring Data follow rol to its rolNombre. When nothing matches, the
     * result is an empty set.
     */
    Set<RolOpcionDeBIA> findByRol_RolNombre(String rolNombre);
}
