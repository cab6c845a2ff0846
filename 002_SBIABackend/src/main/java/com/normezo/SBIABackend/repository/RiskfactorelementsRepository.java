/*
 * Spring Data JPA repository for Riskfactorelements, whose riskfactorid is a relation to a
 * Riskfactors entity rather than a plain number. Elements are found by name, or by their parent
 * factor passed either as the entity or as its Integer id. Single elements are deleted or
 * rewritten by bulk JPQL statements that never load the entity.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskfactorelements;
import com.normezo.SBIABackend.entity.Riskfactors;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RiskfactorelementsRepository extends JpaRepository<Riskfactorelements, Integer>,
        JpaSpecificationExecutor<Riskfactorelements> {

    Optional<Riskfactorelements> getByName(String name);

    List<Riskfactorelements> getByRiskfactorid(Riskfactors riskfactorid);

    boolean existsById(Integer id);

    boolean existsByName(String name);

    /**
     * Checks the name against every element except the one with the given id, so keeping an
     * element's current name on update is not reported as a clash.
     */
    boolean existsByNameAndIdNot(String name, Integer id);

    /**
     * Both this method and the next resolve to riskfactorid.id; the underscore only fixes how the
     * property path is split.
     */
    List<Riskfactorelements> findByRiskfactorid_Id(Integer riskfactorid);

    List<Riskfactorelements> findByRiskfactoridId(Integer riskfactorid);

    List<Riskfactorelements> findByRiskfactorid(Riskfactors riskfactorid);

    // Busca por el id del Riskfactors relacionado
    @Query("SELECT r FROM Riskfactorelements r WHERE r.riskfactorid.id = :rfId")
    List<Riskfactorelements> findByRiskfactorid(@Param("rfId") Integer rfId);

    Optional<Riskfactorelements> findByName(String name);

    Optional<Riskfactorelements> findById(int id);

    /**
     * Bulk JPQL delete: no entity is loaded, so callbacks and JPA cascades do not run, and managed
     * instances already in the persistence context stay as they were.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Riskfactorelements e where e.id = ?1 ")
    void deleteRiskfactorelementsbyid(Integer id);

    /**
     * Positional parameters are bound as ?1 id, ?2 weight and ?3 name. Both fields are always
     * overwritten, so a null argument writes null into that column.
     */
    @Transactional
    @Modifying
    @Query(" UPDATE Riskfactorelements e set e.weight= ?2 ,e.name=?3  WHERE e.id = ?1 ")
    void updateRiskfactorelementsbyid(Integer id, BigDecimal weight, String name);
}
