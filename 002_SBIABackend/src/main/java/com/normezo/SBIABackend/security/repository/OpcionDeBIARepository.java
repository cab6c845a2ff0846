/*
 * Gives BIA options the standard CRUD operations plus a lookup by option name.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.OpcionDeBIA;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OpcionDeBIARepository extends JpaRepository<OpcionDeBIA, Integer> {

    /**
     * Returns an empty Optional when no row has exactly this opcion.
     */
    Optional<OpcionDeBIA> findByOpcion(String opcion);
}
