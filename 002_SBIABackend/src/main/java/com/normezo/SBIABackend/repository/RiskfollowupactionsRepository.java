/*
 * Spring Data JPA repository for Riskfollowupactions that adds one transactional delete of all
 * actions tied to a follow-up id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskfollowupactions;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.stereotype.Repository;

/**
 * The derived deleteBy query first loads each matching entity and then removes them one by one, so
 * lifecycle callbacks run; with no matches it does nothing.
 */
@Repository
public interface RiskfollowupactionsRepository extends JpaRepository<Riskfollowupactions, Integer>,
        JpaSpecificationExecutor<Riskfollowupactions> {

    // Elimina todos los registros relacionados con un ID específico
    @Transactional
    @Modifying
    void deleteByRiskfollowupid(int riskfollowupid);
}
