/*
 * Spring Data JPA repository for Unidad with Integer keys, deriving find and exists queries on
 * nombre and cdUnidad alongside the inherited id methods.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Unidad;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadRepository extends JpaRepository<Unidad,Integer> {

    Optional<Unidad> findByNombre(String nombre);
    Optional<Unidad> findByCdUnidad(String cdUnidad);
    Optional<Unidad> findById(Integer id);
    boolean existsByNombre(String nombre);
    boolean existsById(Integer id);
    boolean existsByCdUnidad(String cdUnidad);

}
