/*
 * Spring Data JPA repository for Strategiesdetunits, the units attached to a strategy detail. Its
 * queries work out which unit links to drop and whether a unit is already attached.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Strategiesdetunits;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StrategiesdetunitsRepository extends JpaRepository<Strategiesdetunits, Integer>,
        JpaSpecificationExecutor<Strategiesdetunits> {

    /**
     * Deletes all unit links of the given strategy detail id in one JPQL statement.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Strategiesdetunits e where e.strategydetid = ?1 ")
    void borrarStrategybyIdStrategyUnits(int id);

    /**
     * Returns link row ids, not unit ids, for the detail's units missing from unitIds. For
     * example, links to units 1, 2 and 5 with unitIds [1, 2] yield only the id of the unit-5 link.
     */
    @Query(" SELECT u.id FROM Strategiesdetunits u WHERE u.strategydetid= ?1 and u.unitid not in ?2  ")
    List<Integer> getUnitsDelete(int idstrat, List<Integer> unitIds);

    /**
     * Counts the links for the detail and unit pair, so 0 means the unit is not attached.
     */
    @Query(" SELECT count(1) FROM Strategiesdetunits u WHERE u.strategydetid= ?1 and u.unitid  = ?2 ")
    int getqtyunidstrategy(int idstrat, int idunit);

    boolean existsByStrategydetidAndUnitid(int idstrat, int unitid);

    boolean existsByStrategydetid(int strategydetid);

}
