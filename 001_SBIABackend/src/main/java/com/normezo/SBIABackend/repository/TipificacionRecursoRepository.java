/*
 * Spring Data JPA repository for TipificacionRecurso keyed by Integer; its name-derived queries
 * look up one row by nombre or test whether it exists.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.TipificacionRecurso;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TipificacionRecursoRepository extends JpaRepository<TipificacionRecurso,Integer> {

    Optional<TipificacionRecurso> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
