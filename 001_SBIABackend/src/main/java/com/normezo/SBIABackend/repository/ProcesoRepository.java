/*
 * Spring Data JPA repository for Proceso with Integer keys and derived lookups by nombre and by
 * idProceso.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.dto.requestDto.ProcesoRequestDto;
import com.normezo.SBIABackend.entity.Proceso;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcesoRepository extends JpaRepository<Proceso,Integer> {

    Optional<Proceso> findByNombre(ProcesoRequestDto procesoRequestDto);
    Optional<Proceso> findByNombre(String nombre);
    /**
     * The lowercase property after By still resolves to idProceso, and the argument is passed as a
     * String.
     */
    Optional<Proceso> findByidProceso(String idProceso);
    boolean existsByNombre(String nombre);
    boolean existsByidProceso(String idProceso);

}
