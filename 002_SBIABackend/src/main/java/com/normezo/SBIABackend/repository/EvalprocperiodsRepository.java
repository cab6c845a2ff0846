/*
 * Repository for Evalprocperiods, read through the evalprocessid association either for a whole
 * process or for one period id limited to that process.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocperiods;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprocperiodsRepository extends JpaRepository<Evalprocperiods, Integer>, JpaSpecificationExecutor<Evalprocperiods> {

    /**
     * The Optional result expects at most one period per process; Spring throws if several match.
     */
    @Query("SELECT e FROM Evalprocperiods e WHERE e.evalprocessid.id =?1")
    Optional<Evalprocperiods> findByEvalprocessid(int evalprocessId);

    @Query("SELECT e FROM Evalprocperiods e WHERE e.evalprocessid.id =?1 and e.id =?2")
    Optional<Evalprocperiods> findByEvalprocessidPeriodsid(int evalprocessId, int id);
}
