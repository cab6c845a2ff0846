/*
 * Data access for Evalunitpos entities: CRUD and specification queries, plus lookups and a bulk
 * delete by primary key.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalunitpos;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface EvalunitposRepository extends JpaRepository<Evalunitpos,Integer>  , JpaSpecificationExecutor<Evalunitpos> {
    /**
     * Despite its parameter name, this matches the row's own id, not an evaluation process id. A
     * missing row gives an empty Optional.
     */
    @Query("SELECT e FROM Evalunitpos e WHERE e.id =?1")
    Optional<Evalunitpos> findByEvalprocessid(int evalprocessid);

    /**
     * Returns null instead of throwing when no row has this id.
     */
    @Query(" SELECT u FROM Evalunitpos u WHERE u.id= ?1 ")
    Evalunitpos getById(int id);

    @Override
    boolean existsById(Integer id);

    /**
     * A JPQL bulk delete runs directly in the database and skips entity lifecycle callbacks and
     * cascades.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalunitpos e where e.id = ?1 ")
    void deleteEvalunitPosibyid(Integer id);
}
