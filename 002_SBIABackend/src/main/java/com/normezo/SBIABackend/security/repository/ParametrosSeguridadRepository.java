/*
 * Gives ParametrosSeguridad rows only JpaRepository's standard CRUD and paging methods, keyed by
 * an Integer id.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.ParametrosSeguridad;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ParametrosSeguridadRepository extends JpaRepository<ParametrosSeguridad, Integer> {
}
