/*
 * Data access for Evalunits with lookups by primary key.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalunits;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalunitsRepository extends JpaRepository<Evalunits, Integer> , JpaSpecificationExecutor<Evalunits> {
    /**
     * Despite its name, this matches Evalunits.id itself and returns an empty Optional when it
     * finds nothing.
     */
    @Query("SELECT e FROM Evalunits e WHERE e.id =?1")
    Optional<Evalunits> findByEvalprocessid(int evalprocessid);

    /**
     * Returns the entity directly, or null when no row has the id.
     */
    @Query(" SELECT u FROM Evalunits u WHERE u.id= ?1 ")
    Evalunits getById(int id);

  @Override
  boolean existsById(Integer id);
}
