/*
 * Spring Data JPA repository for ReportesRegulatorios keyed by Long, deriving a lookup by nombre
 * and a matching existence check from the method names.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.ReportesRegulatorios;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ReportesRegulatoriosRepository extends JpaRepository<ReportesRegulatorios,Long> {
    Optional<ReportesRegulatorios> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
