/*
 * Repository for the history rows of a coverage channel, queried through the coveragechannelid
 * association either by row id or by date. The count and fetch variants by date come in pairs, so
 * a caller can test whether a row exists on a date before loading it.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coveragechannelshistory;

import java.util.Date;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CoveragechannelshistoryRepository extends JpaRepository<Coveragechannelshistory, Integer>, JpaSpecificationExecutor<Coveragechannelshistory> {

    @Query("SELECT e FROM Coveragechannelshistory e WHERE e.coveragechannelid.id =?1 and e.id =?2")
    Optional<Coveragechannelshistory> findByCoveragechannelhistory(int coveragechannelId, int id);

    /**
     * Matches on equality with date, so whether a row matches depends on the full stored value,
     * including any time part.
     */
    @Query("SELECT count(e) FROM Coveragechannelshistory e WHERE e.coveragechannelid.id =?1 and date=?2")
    int existByCoveragechannelshistory(int coveragechannelId, Date date);

    @Query("SELECT e FROM Coveragechannelshistory e WHERE e.coveragechannelid.id =?1 and date=?2")
    Optional<Coveragechannelshistory> findByCoveragechannelshistory(int coveragechannelId, Date date);

    /**
     * Uses a strict "after", so a row on exactly the given date is not counted.
     */
    @Query("SELECT count(e) FROM Coveragechannelshistory e WHERE e.coveragechannelid.id =?1 and date > ?2")
    int findByCoveragechannelshistoryFecha(int coveragechannelId, Date date);
}
