/*
 * Spring Data JPA repository for Unidad entities, looked up by nombre or cdUnidad and filtered by
 * the activo flag.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Unidad;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnidadRepository extends JpaRepository<Unidad, Integer> {

    Optional<Unidad> findByNombre(String nombreUnidad);

    Optional<Unidad> findByCdUnidad(String cdUnidad);

    public Optional<Unidad> findById(Integer id);

    boolean existsByNombre(String nombreUnidad);

    boolean existsById(Integer id);

    boolean existsByCdUnidad(String cdUnidad);

    /**
     * Returns only units whose activo field equals 1; any other value, including null, is left
     * out.
     */
    @Query("SELECT u FROM Unidad u WHERE u.activo = 1")
    List<Unidad> findByUnidadActivo();


}
