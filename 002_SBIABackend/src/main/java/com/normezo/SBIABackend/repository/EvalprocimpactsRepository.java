/*
 * Repository for Evalprocimpacts, read through the evalprocessid association either for a whole
 * process or for one row checked to belong to that process.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocimpacts;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprocimpactsRepository extends JpaRepository<Evalprocimpacts, Integer>, JpaSpecificationExecutor<Evalprocimpacts> {

    @Query("SELECT e FROM Evalprocimpacts e WHERE e.evalprocessid.id =?1")
    Optional<Evalprocimpacts> findByEvalprocessid(int evalprocessId);

    /**
     * Matching on both ids returns empty when the impact exists but belongs to a different
     * process.
     */
    @Query("SELECT e FROM Evalprocimpacts e WHERE e.evalprocessid.id =?1 and e.id =?2")
    Optional<Evalprocimpacts> findByEvalprocessidImpactsid(int evalprocessId, int id);
}
