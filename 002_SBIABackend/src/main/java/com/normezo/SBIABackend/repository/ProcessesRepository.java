/*
 * Data access for Processes, with name and ref lookups and a bulk delete.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Processes;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessesRepository extends JpaRepository<Processes, Integer> ,  JpaSpecificationExecutor<Processes>  {
    /**
     * Counts every Unitprocesses row, not Processes rows, and takes no filter.
     */
    @Query("SELECT count(c) FROM Unitprocesses c")
    long countRegUnits();
    /**
     * An int overload that returns Optional, like the inherited Integer version.
     */
    Optional<Processes> findById(int id);

    boolean existsByName(String name);

    boolean existsByRef(String ref);

    /**
     * getByName and findByName build the same query, and duplicate names make both throw.
     */
    Optional<Processes> getByName(String name);

    Optional<Processes> getByRef(String ref);


    Optional<Processes> findByName(String name);

    /**
     * Removes only the Processes row, not its channels or service offers, which have their own
     * delete methods.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Processes p where p.id = ?1 ")
    void borrarProcess(int id);
}
