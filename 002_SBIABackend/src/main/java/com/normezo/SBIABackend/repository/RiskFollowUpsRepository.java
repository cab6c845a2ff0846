/*
 * Data access for RiskFollowUps, with a lookup by risk-eval factor element.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.RiskFollowUps;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface RiskFollowUpsRepository extends JpaRepository<RiskFollowUps, Integer> , JpaSpecificationExecutor<RiskFollowUps> {
    /**
     * Single result: more than one follow-up for the same element makes the call throw.
     */
    Optional<RiskFollowUps> findByRiskevalfactorelementid(int riskevalfactorelementid);
}
