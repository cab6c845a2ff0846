/*
 * Data access for Processserviceoffers rows keyed by process id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Processserviceoffers;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessserviceoffersRepository extends JpaRepository<Processserviceoffers, Integer> {

    /**
     * True when at least one service offer belongs to the process.
     */
    boolean existsByProcessid(int processid);

    /**
     * Removes all service offers of the process in one statement.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Processserviceoffers ps where ps.processid = ?1 ")
    void borrarProcessesserviceoffers(int processid);
}
