/*
 * Spring Data JPA repository for Workers, with a row count, lookups by int id and by name, and a
 * bulk delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Workers;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Obtiene un listado de los registros de Workers
 *
 */
@Repository
public interface WorkersRepository extends JpaRepository<Workers, Integer>, JpaSpecificationExecutor<Workers> {

    @Query("SELECT count(c) FROM Workers c")
    long countRegWorkers();

    Optional<Workers> findById(int id);

    /**
     * Returns an empty Optional when no worker has the name, and fails if more than one does.
     */
    Optional<Workers> findByName(String name);

    boolean existsById(Integer id);

    /**
     * JPQL bulk delete with no entity loading, callbacks or JPA cascades; a missing id deletes
     * nothing.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Workers e where e.id = ?1 ")
    void deleteWorkersbyid(Integer id);

}
