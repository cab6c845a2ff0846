/*
 * Data access for Positionunits, with lookups by position and by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Positionunits;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface PositionunitsRepository extends JpaRepository<Positionunits, Integer> , JpaSpecificationExecutor<Positionunits> {

    boolean existsByPositionid(int positionid);

    /**
     * Removes all units of a position in one statement. A position with no units removes nothing
     * and does not fail.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Positionunits pu where pu.positionid = ?1 ")
    void borrarPositionunits(int positionid);

    @Query(" SELECT u FROM Positionunits u WHERE u.id= ?1 ")
    Positionunits getById(int id);
}
