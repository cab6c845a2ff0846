/*
 * Spring Data repository for Semanas with Integer ids, declaring again the inherited findById that
 * returns an Optional.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Semanas;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SemanasRepository extends JpaRepository<Semanas,Integer> {
    Optional<Semanas> findById(Integer id);

}
