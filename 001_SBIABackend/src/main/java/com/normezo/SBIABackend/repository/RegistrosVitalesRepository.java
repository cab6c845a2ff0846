/*
 * Spring Data JPA repository for RegistrosVitales keyed by Long; findByNombre returns an Optional
 * and existsByNombre returns a boolean for the same condition.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.RegistrosVitales;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RegistrosVitalesRepository extends JpaRepository<RegistrosVitales,Long> {
    Optional<RegistrosVitales> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
