/*
 * Reads Params rows by their unique paramname or by id.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Params;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ParamsRepository extends JpaRepository<Params, Integer> {

    Optional<Params> findByParamname(String paramname);

    /**
     * These int overloads sit beside JpaRepository's Integer versions, and Spring Data derives
     * each query from the method name.
     */
    Optional<Params> findById(int id);

    boolean existsById(int id);
}
