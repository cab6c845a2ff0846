/*
 * Spring Data JPA repository for Vicepresidencies, with name existence checks, lookups and a bulk
 * delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Vicepresidencies;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface VicepresidenciesRepository extends JpaRepository<Vicepresidencies, Integer>,
        JpaSpecificationExecutor<Vicepresidencies> {

    boolean existsByName(String name);

    Optional<Vicepresidencies> getByName(String name);

    boolean existsById(Integer id);

    Optional<Vicepresidencies> findByName(String name);

    Optional<Vicepresidencies> findById(int id);

    /**
     * Deletes by id through JPQL, so the entity is not loaded and JPA cascades and callbacks do
     * not run. An unknown id simply removes nothing.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Vicepresidencies e where e.id = ?1 ")
    void deleteVicepresidenciesbyid(Integer id);

}
