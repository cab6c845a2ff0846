/*
 * Spring Data JPA repository for Strategies, offering lookups by int id and by name and a bulk
 * delete.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Strategies;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface StrategiesRepository extends JpaRepository<Strategies, Integer> {

    Optional<Strategies> findById(int id);

    boolean existsByName(String name);

    Optional<Strategies> getByName(String name);

    Optional<Strategies> findByName(String name);

    /**
     * Deletes by id through a JPQL statement. It returns nothing whether or not the row exists,
     * and JPA cascades to related rows are not applied.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Strategies s where s.id = ?1 ")
    void borrarStrategies(int id);

}
