/*
 * Spring Data JPA repository for Riskevaluations with Integer keys. It adds read-only lookups and
 * counts over main.riskevaluations on top of the inherited CRUD and Specification queries, and
 * none of its own methods change data.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskevaluations;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * findDuplicate casts both dates to date, so evaluations of the same instrument, related item and
 * description made on the same day match whatever their time. If more than one row matches, the
 * Optional lookup fails instead of picking one.
 */
@Repository
public interface RiskevaluationsRepository extends JpaRepository<Riskevaluations, Integer>,
        JpaSpecificationExecutor<Riskevaluations> {

            // Compara solo la fecha, sin hora
    @Query("SELECT r FROM Riskevaluations r WHERE r.instrumentid = :instId AND r.relateditem = :relItem AND r.relateditemdsc = :relDsc AND CAST(r.initialdate AS date) = CAST(:initDate AS date)")
    Optional<Riskevaluations> findDuplicate(@Param("instId") Integer instId,
    @Param("relItem") Integer relItem,
    @Param("relDsc") String relDsc,
    @Param("initDate") Date initDate);
                  
    /**
     * Counts the instrument's evaluations across every status, so 0 means the instrument has none
     * at all.
     */
    @Query(value = " SELECT count(*) FROM main.riskevaluations r WHERE r.instrumentid = :instId ",nativeQuery = true)   
    int findInstrumento(@Param("instId") Integer idev);
    
    List<Riskevaluations> findByInstrumentidAndStatus(Integer instrumentId, Integer status);
    
    /**
     * The risk factor id is bound to :instId. The query counts status-0 evaluations of every
     * instrument that main.instrumentriskfactors links to that factor.
     */
    @Query(value = " select count(*)  FROM main.riskevaluations r where r.instrumentid in ("
            + "select t.instrumentid  from main.instrumentriskfactors t "
            + " where t.riskfactorid = :instId) and r.status = 0 ",
            nativeQuery = true)
    int findInstrumentoEvalOpen(@Param("instId") Integer idfact);
   
    boolean existsById(int id);
}
