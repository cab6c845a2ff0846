/*
 * Reads Evaluaciones per unit through JPQL queries that follow the unidad association and treat
 * estado=1 as open.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evaluaciones;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface EvaluacionesRepository extends JpaRepository<Evaluaciones,Integer> {
    /**
     * The ?1 placeholder binds the idUnidad argument; a unit with no evaluations gives an empty
     * list.
     */
    @Query("SELECT e FROM Evaluaciones e WHERE e.unidad.idUnidad = ?1")
    List<Evaluaciones> findEvaluacionesByUnidad(Integer idUnidad);

    /**
     * Returns 0, not null, when the unit has no open evaluations.
     */
    @Query("SELECT COUNT(e) FROM Evaluaciones e WHERE e.unidad.idUnidad = ?1 AND e.estado=1")
    long findEvaluacionesByUnidadAbiertas(Integer idUnidad);

    @Override
    boolean existsById(Integer id);

    /**
     * The subquery picks the highest open idEvaluacion for the unit, so open ids 3 and 7 give 7;
     * no open rows give an empty Optional.
     */
    @Query("SELECT e FROM Evaluaciones e WHERE e.unidad.idUnidad = ?1 AND e.estado=1 AND e.idEvaluacion = (SELECT Max(e2.idEvaluacion) FROM Evaluaciones e2 WHERE e2.unidad.idUnidad = ?1 AND e2.estado=1)")
    Optional<Evaluaciones> findByEvaluacionesWithMaxIdEvaluacion(Integer idUnidad);

}
