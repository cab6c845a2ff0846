/*
 * Spring Data JPA repository for Strategiesdetprocesses, the links between a strategy id and unit
 * process ids, with existence checks and a bulk delete.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Strategiesdetprocesses;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StrategiesdetprocessesRepository extends JpaRepository<Strategiesdetprocesses, Integer>,
        JpaSpecificationExecutor<Strategiesdetprocesses> {

    /**
     * Removes all of the strategy's process links in one JPQL delete; for a strategy with no links
     * nothing changes.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Strategiesdetprocesses e where e.strategyid = ?1 ")
    void borrarStrategybyIdStrategy(int id);

    /**
     * True only when that exact strategy and unit process pair is already stored.
     */
    boolean existsByStrategyidAndUnitprocessid(int idstrat, int processId);

    boolean existsByStrategyid(int idstrat);


}
