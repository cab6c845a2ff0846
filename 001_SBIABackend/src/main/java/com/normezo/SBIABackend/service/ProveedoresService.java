/*
 * Contract for managing Proveedores records. It covers creating from a request, editing by id with
 * a detail view returned, and listing and single detail views. It also covers an entity lookup, a
 * removal method named deleteProceso, existence checks by nombre, cdProveedores or id, Optional
 * lookups, save and a count.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleProveedoresRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProveedoresRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProveedoresResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ProveedoresResponseDto;
import com.normezo.SBIABackend.entity.Proveedores;

import java.util.List;
import java.util.Optional;

public interface ProveedoresService {

    ProveedoresResponseDto addProveedores (ProveedoresRequestDto proveedoresRequestDto);

    DetalleProveedoresResponseDto editProveedores (Integer id_proveedores, DetalleProveedoresRequestDto proveedoresRequestDto);

    List <DetalleProveedoresResponseDto> getProveedores ();

    DetalleProveedoresResponseDto getProveedoresById (Integer id_proveedores);

    /**
     * Overloads getProveedores by parameter: the no-argument form returns detail DTOs, while this
     * one returns the entity for a single id.
     */
    Proveedores getProveedores(Integer id_proveedores);

    ProveedoresResponseDto deleteProceso (Integer id_proveedores);

    boolean existsByNombre (String nombre);

    boolean existsBycdProveedores (String cdProveedores);

    boolean existsById (Integer id_proveedores);

    Optional<Proveedores> getBycdProveedores(String cdProveedores);

    Optional<Proveedores> getByNombre(String nombre);

    Optional<Proveedores> getOne(Integer id_proveedores);

    void save(Proveedores proveedores);

    long countProveedores ();


}
