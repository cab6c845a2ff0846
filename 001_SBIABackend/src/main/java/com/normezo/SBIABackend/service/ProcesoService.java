/*
 * Contract for managing Proceso records, implemented by ProcesoServiceImpl. It covers creation
 * with or without a line of operation. It covers listing and single reads that resolve coded
 * fields into labels from the parameter table. It also covers a status-only delete, edits, and
 * existence and lookup checks by nombre, idProceso or primary key.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleProcesoRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProcesoRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProcesoResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ProcesoResponseDto;
import com.normezo.SBIABackend.entity.Proceso;

import java.util.List;
import java.util.Optional;

public interface ProcesoService {

    ProcesoResponseDto addProceso (ProcesoRequestDto procesoRequestDto);

    ProcesoResponseDto addProcesoCanal (ProcesoRequestDto procesoRequestDto);

    List<DetalleProcesoResponseDto> getProcesos();

    DetalleProcesoResponseDto getProcesoById (Integer id_procesamiento);

    LineaOperacionResponseDto getLineaOperacionProcesoById (Integer id_procesamiento);

    /**
     * Returns the entity itself and throws IllegalArgumentException for an unknown id, unlike the
     * Optional-returning lookups below.
     */
    Proceso getProceso (Integer id_procesamiento);

    /**
     * Implemented as a soft delete: the record stays and its activo becomes 2.
     */
    ProcesoResponseDto deleteProceso (Integer id_procesamiento);

    Proceso editProceso (Integer id_procesamiento, DetalleProcesoRequestDto procesoRequestDto);

    Optional<Proceso> findByNombre(ProcesoRequestDto procesoRequestDto);

    long countProceso ();

    boolean existsByNombre(String nombre);

    boolean existsByidProceso(String idProceso);

    void save(Proceso proceso);

    boolean existsById(Integer id_procesamiento);

    Optional<Proceso> getByidProceso(String idProceso);

    Optional<Proceso> getByNombre(String nombre);

    Optional<Proceso> getOne(Integer id_procesamiento);



}
