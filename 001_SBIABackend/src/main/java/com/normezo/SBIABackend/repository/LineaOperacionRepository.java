/*
 * Spring Data JPA repository for LineaOperacion keyed by Integer, with derived queries on nombre
 * and a findById that returns an Optional.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.LineaOperacion;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LineaOperacionRepository extends JpaRepository<LineaOperacion,Integer> {
    Optional<LineaOperacion> findByNombre(String nombre);
    Optional<LineaOperacion> findById(Integer id);
    boolean existsByNombre(String nombre);
}
