/*
 * Repository for the history rows of a coverage app, reached through the coverageappid
 * association. It fetches rows per app, counts rows per app or after a given date, and deletes
 * single rows by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coverageappshistory;

import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CoverageappshistoryRepository extends JpaRepository<Coverageappshistory, Integer>, JpaSpecificationExecutor<Coverageappshistory> {

    /**
     * Navigates coverageappid.id and expects at most one history row per app; Spring throws if
     * several match.
     */
    @Query("SELECT e FROM Coverageappshistory e WHERE e.coverageappid.id =?1")
    Optional<Coverageappshistory> findByCoverageappid(int coverageappId);

    @Query(" SELECT u FROM Coverageappshistory u WHERE u.id= ?1 ")
    Coverageappshistory getById(int id);

    @Override
    boolean existsById(Integer id);

    @Query("SELECT count(e) FROM Coverageappshistory e WHERE e.coverageappid =?1 ")
    int countByCoverageappid(Integer coverageappId);

    @Transactional
    @Modifying
    @Query(" DELETE FROM Coverageappshistory e where e.id = ?1 ")
    void deleteCoverageHistorybyid(Integer id);

    /**
     * Counts the app's rows dated strictly after the given date; for example, rows on day 1 and
     * day 5 with day 3 passed give 1.
     */
    @Query("SELECT count(e) FROM Coverageappshistory e WHERE e.coverageappid =?1 and date > ?2")
    int findByCoverageapphistoryFecha(int coverageappId, Date date);
	


}
