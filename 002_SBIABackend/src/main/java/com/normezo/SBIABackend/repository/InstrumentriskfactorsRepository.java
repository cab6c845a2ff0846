/*
 * Data access for Instrumentriskfactors rows, each pairing an instrument id with a risk factor id.
 * Callers can delete, count, fetch and test for existence by instrument, by pair or by risk
 * factor, and can check a pair against all other rows before an update.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Instrumentriskfactors;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface InstrumentriskfactorsRepository extends JpaRepository<Instrumentriskfactors, Integer> ,JpaSpecificationExecutor<Instrumentriskfactors> {

 /**
  * Despite its name, this removes every row of the given instrument, not a single row.
  */
 @Transactional
 @Modifying
 @Query(" DELETE FROM Instrumentriskfactors e where e.instrumentid = ?1 ")
 void deleteInstrumentriskfactorsbyid(Integer id);

 /**
  * Removes only the rows that match both the instrument and the risk factor.
  */
 @Transactional
 @Modifying
 @Query(" DELETE FROM Instrumentriskfactors e where e.instrumentid = ?1 and e.riskfactorid= ?2")
 void deleteInstrumentrosFactores(Integer id1 , Integer id2);


 /**
  * Returns the number of rows with this pair, so 0 means the pair is absent.
  */
 @Query(" SELECT count(id) FROM Instrumentriskfactors e where e.instrumentid = ?1 and e.riskfactorid= ?2")
 int existeInstrumentrosFactores(Integer id1,Integer id2);

 /**
  * Same query as findInstrumeFactoresObjeto, but absence comes back as an empty Optional. A
  * duplicated pair makes both methods throw.
  */
 @Query(" SELECT e FROM Instrumentriskfactors e where e.instrumentid = ?1 and e.riskfactorid= ?2")
 Optional<Instrumentriskfactors> findInstrumeFactores(Integer id1,Integer id2);

 /**
  * Returns null when the pair is absent.
  */
 @Query(" SELECT e FROM Instrumentriskfactors e where e.instrumentid = ?1 and e.riskfactorid= ?2")
 Instrumentriskfactors findInstrumeFactoresObjeto(Integer id1, Integer id2);


 /**
  * The second argument binds to riskfactorid by position, whatever its name. This is true when
  * another row holds the same pair. For example, if row 7 is (3,5), calling (3,5,7) gives false
  * unless some other row is also (3,5).
  */
 boolean existsByInstrumentidAndRiskfactoridAndIdNot(Integer instrumentId, Integer escala, Integer id);

    /**
     * Returns an empty list, not null, when the instrument has no risk factors.
     */
    List<Instrumentriskfactors> findByInstrumentid(int instrumentId);

    Optional<Instrumentriskfactors> findById(int id);

    /**
     * True if any instrument uses this risk factor.
     */
    boolean existsByRiskfactorid(int riskfactorid);
}
