/*
 * Spring Data JPA repository for Userunits, the links between a user id and units, with a count, a
 * lookup by user and a bulk delete of one user's links.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Userunits;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Obtiene un listado de los registros de Userunits
 *
 */
@Repository
public interface UserunitsRepository extends JpaRepository<Userunits, Integer>, JpaSpecificationExecutor<Userunits> {
    
    /**
     * Counts all Userunits rows.
     */
    @Query("SELECT count(c) FROM Userunits c") 
    long countRegWorkers();
    
    Optional<Userunits> findById(int id);
    
    List<Userunits> findByUserid(int id);
    
    /**
     * Removes all unit links of the given user id in one JPQL delete; for a user with none,
     * nothing changes.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Userunits e where e.userid = ?1 ")
    void  borrarUsersUnits(int userid);
    
}
