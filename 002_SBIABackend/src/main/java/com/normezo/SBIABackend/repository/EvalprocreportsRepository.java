/*
 * Spring Data repository for Evalprocreports rows, which link an evaluation process to a
 * regreport. Counts and deletes select rows by evaluation process id, and some also narrow to one
 * regreport. A text filter is matched against the regreport name, the requester name, the
 * frequency and the penalty, and it drives a bulk delete, a count and a native bulk insert. Both
 * insert methods write straight into main.evalprocreports through SQL and set createdat and
 * modifiedat to CURRENT_TIMESTAMP.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocreports;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Extending JpaSpecificationExecutor adds dynamic criteria queries on top of the fixed queries
 * below.
 */
@Repository //crear su bean
public interface EvalprocreportsRepository extends JpaRepository <Evalprocreports,Integer> ,JpaSpecificationExecutor<Evalprocreports> {

    // Cuenta los regitros de un eval process  y un regreport
    @Query(" SELECT count(1) FROM Evalprocreports e where e.evalprocessid.id = ?1 AND e.regreportid.id = ?2 ")
    int contarEvalprocIdreports(Integer id, Integer regreportid);

    // Cuenta los regitros de un eval process
    @Query(" SELECT count(1) FROM Evalprocreports e where e.evalprocessid.id = ?1 ")
    int contarEvalprocreports(Integer id);

    // Cuenta los regitros de un eval process
    @Query(" SELECT count(e) FROM Evalprocreports e where e.evalprocessid.id = ?1 ")
    Long contarEvalprocreportes(Integer id);

    //borrar un evalprocio en especifico
    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalprocreports e where e.evalprocessid.id = ?1 ")
    void deleteEvalprocreports(Integer id);

    //borrar un evalprocio Y regreport en especifico
    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalprocreports e where e.evalprocessid.id = ?1 AND e.regreportid.id = ?2")
    void deleteEvalprocesIdreports(Integer id, Integer idreports);



    /**
     * Deletes the links of process ?2 whose regreport matches the filter. The filter becomes
     * %filtro% and is compared with lowercased columns, so only a lowercase filter can match. For
     * example, "anual" matches a frequency of "Anual", but "Anual" matches nothing. A regreport
     * without a requester can still match through its other columns, because the LEFT JOIN keeps
     * it with req.name null.
     */
    @Transactional
    @Modifying
    @Query("DELETE FROM Evalprocreports e WHERE e.regreportid.id IN " +
            "(SELECT r.id FROM Regreports r LEFT JOIN Requesters req ON r.requesterid = req.id WHERE ( " +
            "lower(r.name) LIKE %?1% OR lower(req.name) LIKE %?1% OR " +
            "lower(frequency) LIKE %?1% OR " +
            "lower(penalty) LIKE %?1%" +
            " ))" +
            " and e.evalprocessid.id = ?2 ")
    void deleteFiltroEvalprocreports(String filtro, Integer id);

    /**
     * Uses the same predicate as deleteFiltroEvalprocreports. For the same arguments and unchanged
     * data, it returns how many rows that delete would remove.
     */
    @Query("SELECT count(e) FROM Evalprocreports e WHERE e.regreportid.id IN " +
            "(SELECT r.id FROM Regreports r LEFT JOIN Requesters req ON r.requesterid = req.id WHERE ( " +
            "lower(r.name) LIKE %?1% OR lower(req.name) LIKE %?1% OR " +
            "lower(frequency) LIKE %?1% OR " +
            "lower(penalty) LIKE %?1%" +
            " ))" +
            " and e.evalprocessid.id = ?2 ")
    Long cantidadEvalprocreports(String filtro,Integer id);

    /**
     * Adds one link with evalprocessid ?2 for each matching regreport, using the same lowercase
     * filter rules as the delete above. It does not check for existing links, so running it twice
     * with the same process and filter inserts the same pairs again unless a database constraint
     * refuses them.
     */
    @Transactional
    @Modifying
    @Query(value = "INSERT INTO main.evalprocreports (regreportid, evalprocessid, createdat, modifiedat) " +
            "SELECT r.id, ?2, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP " +
            "FROM main.regreports r " +
            "LEFT JOIN main.requesters req ON r.requesterid = req.id " +
            "WHERE ( lower(r.name) LIKE %?1% OR lower(req.name) LIKE %?1% OR lower(frequency) LIKE %?1% OR lower(penalty) LIKE %?1% )", nativeQuery = true)
    void insertEvalprocreportsByFilter(String filtro, Integer id);

    /**
     * Links regreports to process ?1 with no filter. The LEFT JOIN keeps regreports that have no
     * requester, and the requester columns are not part of what is inserted.
     */
    @Transactional
    @Modifying
    @Query(value = "INSERT INTO main.evalprocreports (regreportid, evalprocessid, createdat, modifiedat) " +
            "SELECT r.id, ?1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP " +
            "FROM main.regreports r " +
            "LEFT JOIN main.requesters req ON r.requesterid = req.id ", nativeQuery = true)
    void insertEvalprocreportsSinFilter(Integer id);
}
