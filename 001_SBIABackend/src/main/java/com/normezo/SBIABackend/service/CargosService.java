/*
 * Spring service that reads and saves Cargos through CargosRepository and builds list and detail
 * DTOs. Both views call deActivo, which resolves the activo code against the ESTATUS rows of
 * ParametrosRepository. The lookup, save and existence helpers pass straight to the repository,
 * and @Transactional runs each public call in one transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DetalleCargosDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleCargoResponseDto;
import com.normezo.SBIABackend.entity.Cargos;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.repository.CargosRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for cargos. The list and detail views label the activo code with its ESTATUS name.
 */
@Service
@Transactional
public class CargosService {

    @Autowired
    private CargosRepository cargosRepository;

    @Autowired
    private ParametrosRepository parametrosRepository;

    /**
     * Builds one DetalleCargosDto per stored cargo, each with its own ESTATUS lookup; an empty
     * table gives an empty list.
     */
    public List<DetalleCargosDto> list() {
        List<DetalleCargosDto> lista = new ArrayList<>();
        for (Cargos cargos : cargosRepository.findAll()) {
            DetalleCargosDto cargoDto = new DetalleCargosDto();
            cargoDto.setId_cargos(cargos.getId_cargos());
            cargoDto.setNombre(cargos.getNombre());
            cargoDto.setDescripcion(cargos.getDescripcion());
            cargoDto.setActivo(cargos.getActivo());
            // The status name sits next to the raw code, so callers get both the number and its
            // label.
            cargoDto.setDeActivo(deActivo(cargos));
            cargoDto.setUsuario(cargos.getUsuario());
            cargoDto.setFechaRegistro(cargos.getFechaRegistro());
            cargoDto.setFechaModificacion(cargos.getFechaModificacion());
            lista.add(cargoDto);
        }
        return lista;
    }

    /**
     * An unknown id throws IllegalArgumentException; otherwise the DTO takes the entity fields
     * plus the resolved status name.
     */
    public DetalleCargoResponseDto getCargosById(Integer id_cargos) {
        Cargos cargos = cargosRepository.findById(id_cargos)
                .orElseThrow(() -> new IllegalArgumentException("No se encuentra el cargo con id: " + id_cargos));
        return new DetalleCargoResponseDto(cargos.getId_cargos(), cargos.getNombre(), cargos.getDescripcion(),
                cargos.getActivo(), deActivo(cargos), cargos.getUsuario(), cargos.getFechaRegistro(), cargos.getFechaModificacion());
    }

    /**
     * Searches ESTATUS with the code as text, e.g. activo 0 looks for valor "0"; it returns null
     * when no such row exists, so the DTO then carries no label.
     */
    private String deActivo(Cargos cargos) {
        Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(cargos.getActivo()));
        return deEstatus.isPresent() ? deEstatus.get().getNombre() : null;
    }

    /**
     * Optional lookup without the status label, for callers that need the entity itself.
     */
    public Optional<Cargos> getOne(Integer id_cargos) {
        return cargosRepository.findById(id_cargos);
    }

    public Optional<Cargos> getByNombre(String nombre) {
        return cargosRepository.findByNombre(nombre);
    }

    public void save(Cargos cargos) {
        cargosRepository.save(cargos);
    }

    public boolean existsById(Integer id_cargos) {
        return cargosRepository.existsById(id_cargos);
    }

    public boolean existsByNombre(String nombre) {
        return cargosRepository.existsByNombre(nombre);
    }
}
