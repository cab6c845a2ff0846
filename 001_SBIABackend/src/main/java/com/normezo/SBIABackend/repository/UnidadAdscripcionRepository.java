/*
 * Spring Data JPA repository for UnidadAdscripcion keyed by Integer, with derived lookups and
 * existence checks by nombre and by cdUnidad.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.UnidadAdscripcion;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadAdscripcionRepository extends JpaRepository<UnidadAdscripcion,Integer> {
    Optional<UnidadAdscripcion> findByNombre(String nombre);
    Optional<UnidadAdscripcion> findByCdUnidad(String cdUnidad);
    /**
     * findById and existsById repeat the inherited methods with the same signatures.
     */
    Optional<UnidadAdscripcion> findById(Integer id);
    boolean existsByNombre(String nombre);
    boolean existsByCdUnidad(String cdUnidad);
    boolean existsById(Integer id);

}
