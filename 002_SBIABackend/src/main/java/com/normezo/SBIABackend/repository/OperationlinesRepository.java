/*
 * Data access for Operationlines, with lookups by name and by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Operationlines;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Extends only JpaRepository, so specification queries are not available for this entity.
 */
@Repository
public interface OperationlinesRepository extends JpaRepository <Operationlines, Integer> {
    boolean existsByName(String name);

    Optional<Operationlines> getByName(String name );

    boolean existsById(int id);

    /**
     * Returns null when the id is absent.
     */
    @Query(" SELECT u FROM Operationlines u WHERE u.id= ?1 ")
    Operationlines getByOperationId(int id);
}
