/*
 * Spring Data JPA repository for Componentesdeti with Integer ids; findByNombre gives an empty
 * Optional when no row matches, and existsByNombre returns false.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Componentesdeti;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ComponentesdetiRepository extends JpaRepository<Componentesdeti,Integer> {
    Optional<Componentesdeti> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
