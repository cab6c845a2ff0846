package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coverageapps;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * Repository for Coverageapps in which the Optional-returning findById and the null-returning
 * getById run the same id query.
 */
public interface CoverageappsRepository extends JpaRepository<Coverageapps, Integer>, JpaSpecificationExecutor<Coverageapps> {

    /**
     * The explicit query makes the int overload match on e.id, with the result wrapped in an
     * Optional.
     */
    @Query("SELECT e FROM Coverageapps e WHERE e.id =?1")
    Optional<Coverageapps> findById(int id);

    @Query(" SELECT u FROM Coverageapps u WHERE u.id= ?1 ")
    Coverageapps getById(int id);

    @Override
    boolean existsById(Integer id);

}
