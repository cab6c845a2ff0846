/*
 * Data access for Processchannels rows keyed by process id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Processchannels;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcesschannelsRepository extends JpaRepository<Processchannels, Integer> {

    /**
     * Derived query that tests whether any channel belongs to the process.
     */
    boolean existsByProcessid(int processid);

    /**
     * Removes every channel of the process at once, with no entity callbacks.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Processchannels pc where pc.processid = ?1 ")
    void borrarProcesschannels(int processid);
}
