/*
 * Repository for Coverageprocesses, with an id lookup and a count that shows whether any coverage
 * row refers to a strategy's detail records.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coverageprocesses;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CoverageprocessesRepository extends JpaRepository<Coverageprocesses, Integer>, JpaSpecificationExecutor<Coverageprocesses> {

    /**
     * Counts rows whose strategiesdetprocessid belongs to the strategy, or whose
     * strategiesdetunitid points at a Strategiesdetunits row with strategydetid equal to the same
     * parameter; 0 means nothing refers to it.
     */
    @Query("select count(1) from Coverageprocesses where (strategiesdetprocessid in (select id from Strategiesdetprocesses where strategyid = ?1 ) ) or (strategiesdetunitid in   (select id from Strategiesdetunits where strategydetid = ?1 ))")
    Integer existeStrategiesById(int strategyId);

    @Query("SELECT e FROM Coverageprocesses e WHERE e.id =?1")
    Optional<Coverageprocesses> findById(int id);

}
