/*
 * Spring Data JPA repository for Cargos keyed by Integer, adding name-derived queries that find
 * one row by nombre or test whether it exists.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Cargos;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CargosRepository extends JpaRepository<Cargos,Integer> {
    Optional<Cargos> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
