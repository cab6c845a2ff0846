/*
 * Reads Evalunitres rows, each tied to an eval unit and a resource, by unit id and by resource or
 * row id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalunitres;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalunitresRepository extends JpaRepository<Evalunitres,Integer> , JpaSpecificationExecutor<Evalunitres> {
    /**
     * Single-result query: if a unit has more than one resource row, Spring Data throws
     * IncorrectResultSizeDataAccessException instead of choosing one.
     */
    @Query("SELECT e FROM Evalunitres e WHERE e.evalunitid.id =?1")
    Optional<Evalunitres> findByEvalunitres(int evalunitid);


    /**
     * Requires the row id to belong to the given unit, so an id taken from another unit gives an
     * empty result.
     */
    @Query("SELECT e FROM Evalunitres e WHERE e.evalunitid.id =?1 and e.id =?2")
    Optional<Evalunitres> findByEvalunitresource2(int evalunitid ,int id);

    /**
     * Finds the row that pairs a unit with a resource, using the resource's id.
     */
    @Query("SELECT e FROM Evalunitres e WHERE e.evalunitid.id =?1 and e.resourceid.id =?2")
    Optional<Evalunitres> findByEvalunitresource(int evalunitid ,int resourceid);
}
