/*
 * Data access for Riskevalfactorelements rows, which pair a risk-eval factor with a factor
 * element. It offers a pair lookup, an existence check, a bulk delete and a list by factor.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskevalfactorelements;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RiskevalfactorelementsRepository extends JpaRepository<Riskevalfactorelements, Integer> ,JpaSpecificationExecutor<Riskevalfactorelements> {
    /**
     * Parameters bind by position, so the second one filters riskfactorelementid despite its name.
     */
    Optional<Riskevalfactorelements> findByRiskevalfactoridAndRiskfactorelementid(Integer riskevalfactorid, Integer riskfactorsid);

    /**
     * True when the risk-eval factor has at least one element row.
     */
    boolean existsByRiskevalfactorid(Integer riskevalfactorid);

    /**
     * Removes all element rows of the factor in one statement.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Riskevalfactorelements e where e.riskevalfactorid = ?1 ")
    void deleteByRiskevalfactorid(Integer id);
    /**
     * Returns an empty list when the factor has no elements.
     */
    @Query(" SELECT e FROM Riskevalfactorelements e where e.riskevalfactorid = ?1 ")
    List<Riskevalfactorelements> findByRiskevalfactorid(Integer id);

  @Override
  boolean existsById(Integer id);
}
