/*
 * Spring Data repository for Meses with Integer ids, declaring findById again to return an
 * Optional.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Meses;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MesesRepository extends JpaRepository<Meses,Integer> {
    Optional<Meses> findById(Integer id);
}
