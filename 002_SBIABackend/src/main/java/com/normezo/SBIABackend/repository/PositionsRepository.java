/*
 * Data access for Positions, with a bulk delete and count queries for the rows that depend on a
 * position: its units, its Evalunitpos links and the workers in its units.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Positions;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface PositionsRepository extends JpaRepository <Positions, Integer> ,  JpaSpecificationExecutor<Positions> {
    boolean existsByName(String name);

    Optional<Positions> getByName(String name);

    @Override
    boolean existsById(Integer id);

    @Query(" SELECT u FROM Positions u WHERE u.id= ?1 ")
    Positions getById(int id);

    /**
     * Since id is the primary key, the result is 1 when the position exists with status 1, and 0
     * otherwise.
     */
    @Query(" SELECT count(1) FROM Positions u WHERE u.id= ?1 and u.status = 1 ")
    int getByIdandStatus(int id);



    /**
     * This deletes only the Positions row. Units and Evalunitpos rows that point to it are left in
     * place, and the counts below report them.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Positions p where p.id = ?1 ")
    void borrarPositions(int id);

    /**
     * Counts the Positionunits rows that belong to the position.
     */
    @Query(" SELECT count(u) FROM Positionunits u WHERE u.positionid = ?1 ")
    int getCountPrositionsUnits(int positionid);

    /**
     * Counts the Evalunitpos rows whose positionid is the id. The Positions side only requires
     * that the position exists, so a deleted position gives 0 even when links remain.
     */
    @Query(" SELECT count(1) from Positions s,Evalunitpos w where s.id = ?1 and s.id = w.positionid ")
    int getCountEvalunitpos(int id);

    /**
     * Counts the workers of every unit of the position. For example, two units with 3 and 2
     * workers give 5.
     */
    @Query(" select count(1) from Positionunits s,Workers w where s.positionid = ?1  and s.id = w.positionunitid")
    int getCountEmpleados(int id);
}
