/*
 * Repository for Evalprocesses that, besides the entity lookups, reads a single status column for
 * one id: suplierst, appst, recordst or inputst. Each getter selects just that one field, so the
 * full entity is never loaded.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocesses;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprocessesRepository extends JpaRepository<Evalprocesses, Integer>, JpaSpecificationExecutor<Evalprocesses> {
    @Query("SELECT e FROM Evalprocesses e WHERE e.id =?1")
    Optional<Evalprocesses> findByEvalprocessid(int id);

    @Query(" SELECT u FROM Evalprocesses u WHERE u.id= ?1 ")
    Evalprocesses getById(int id);

    @Override
    boolean existsById(Integer id);

    /**
     * This getter and the three below follow the same pattern, returning one column of the row
     * with the given id as a primitive int.
     */
    @Query(" SELECT suplierst FROM Evalprocesses u WHERE u.id= ?1 ")
    int getStatusSupplierById(int id);

    @Query(" SELECT appst FROM Evalprocesses u WHERE u.id= ?1 ")
    int getStatusApprById(int id);

    @Query(" SELECT recordst FROM Evalprocesses u WHERE u.id= ?1 ")
    int getStatusRecordrById(int id);

    @Query(" SELECT inputst FROM Evalprocesses u WHERE u.id= ?1 ")
    int getStatusInputsById(int id);
}
