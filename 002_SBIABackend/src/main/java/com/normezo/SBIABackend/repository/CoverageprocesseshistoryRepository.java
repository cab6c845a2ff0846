/*
 * Repository for the history rows of a coverage process, reached through coverageprocessid. It
 * looks rows up by row id or by date, counts rows after a date, and counts history linked to a
 * strategy through Coverageprocesses and Strategiesdetprocesses.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coverageprocesseshistory;

import java.util.Date;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CoverageprocesseshistoryRepository extends JpaRepository<Coverageprocesseshistory, Integer>, JpaSpecificationExecutor<Coverageprocesseshistory> {

    @Query("SELECT e FROM Coverageprocesseshistory e WHERE e.coverageprocessid.id =?1 and e.id =?2")
    Optional<Coverageprocesseshistory> findByCoverageprocesseshistory(int coverageprocessId, int id);

    /**
     * Pairs with the Date overload of findByCoverageprocesseshistory: a nonzero count means that
     * fetch will find a row.
     */
    @Query("SELECT count(e) FROM Coverageprocesseshistory e WHERE e.coverageprocessid.id =?1 and date=?2")
    int existByCoverageprocesseshistory(int coverageprocessId, Date date);

    @Query("SELECT e FROM Coverageprocesseshistory e WHERE e.coverageprocessid.id =?1 and date=?2")
    Optional<Coverageprocesseshistory> findByCoverageprocesseshistory(int coverageprocessId, Date date);

    /**
     * Follows nested subqueries from the strategy to its Strategiesdetprocesses ids, then to the
     * Coverageprocesses using them, then to their history rows; only the strategiesdetprocessid
     * branch is followed.
     */
    @Query("select count(1) from Coverageprocesseshistory where coverageprocessid in" +
            " 	(select id from Coverageprocesses where strategiesdetprocessid in" +
            " 	(select id from Strategiesdetprocesses where strategyid = ?1))" +
            " ")
    Integer existeStrategiesHistory(int strategyId);

    /**
     * A row on exactly the given date is excluded; for example, history on day 2 and day 4 with
     * day 2 passed gives 1.
     */
    @Query("SELECT count(e) FROM Coverageprocesseshistory e WHERE e.coverageprocessid.id =?1 and date > ?2")
    int findByCoverageprocessesshistoryFecha(int coverageprocessId, Date date);

}
