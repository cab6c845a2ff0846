/*
 * Spring Data JPA repository for TipoInsumo with Integer keys and derived queries that look up a
 * row by nombre or check that it exists.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.TipoInsumo;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TipoInsumoRepository extends JpaRepository<TipoInsumo,Integer> {

    Optional<TipoInsumo> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
