/*
 * Spring Data repository for Maestroevaluacion with Integer ids and derived queries on unidad and
 * nombreEvaluacion.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Maestroevaluacion;
import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MaestroevaluacionesRepository extends JpaRepository<Maestroevaluacion, Integer> {

    /**
     * Matches rows whose unidad association equals the given Unidad and returns an empty list when
     * none do.
     */
    List<Maestroevaluacion> findByUnidad(Unidad unidad);
    Optional<Maestroevaluacion> findByNombreEvaluacion(String nombreEvaluacion);
    boolean existsByNombreEvaluacion(String nombreEvaluacion);

}
