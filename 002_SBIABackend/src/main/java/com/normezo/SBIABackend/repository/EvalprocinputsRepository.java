/*
 * Repository for Evalprocinputs with fetch, existence check and delete by id, plus two ways to
 * check that an input belongs to a given evaluation process.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocinputs;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprocinputsRepository extends JpaRepository<Evalprocinputs, Integer>, JpaSpecificationExecutor<Evalprocinputs> {

    @Override
    boolean existsById(Integer id);

    @Query(" SELECT u FROM Evalprocinputs u WHERE u.id= ?1 ")
    Evalprocinputs getById(int id);

    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalprocinputs e where e.id = ?1 ")
    void deleteEvalprocInputssbyid(Integer id);


    /**
     * Derived check on id and evalprocessid; totalregrelacion below applies the same two
     * conditions but returns a count instead of a boolean.
     */
    boolean existsByIdAndEvalprocessid(int id, int evalprocesstid);

    @Query(" SELECT count(1) FROM Evalprocinputs u WHERE u.id = ?1 AND u.evalprocessid = ?2 ")
    int totalregrelacion(int id, int evalprocesstid);
}
