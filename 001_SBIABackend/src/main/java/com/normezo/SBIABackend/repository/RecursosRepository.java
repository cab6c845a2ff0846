/*
 * Spring Data JPA repository for Recursos keyed by Long, with derived find and exists queries on
 * nombre.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Recursos;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RecursosRepository extends JpaRepository<Recursos,Long> {

    Optional<Recursos> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
