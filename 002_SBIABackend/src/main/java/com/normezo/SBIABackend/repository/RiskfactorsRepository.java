/*
 * Spring Data JPA repository for Riskfactors with Integer keys, offering name existence checks,
 * lookups and a bulk delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskfactors;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Obtiene un listado de los registros de Riskfactors
 *
 */
@Repository
public interface RiskfactorsRepository extends JpaRepository<Riskfactors, Integer>,
        JpaSpecificationExecutor<Riskfactors> {

    boolean existsByName(String name);

    Optional<Riskfactors> getByName(String name);

    boolean existsById(Integer id);

    Optional<Riskfactors> findByName(String name);

    Optional<Riskfactors> findById(int id);

    /**
     * Runs as a JPQL bulk delete inside a transaction, joining one if present. It skips entity
     * loading and JPA cascades, and an unknown id removes nothing.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Riskfactors e where e.id = ?1 ")
    void deleteRiskfactorsbyid(Integer id);

}
