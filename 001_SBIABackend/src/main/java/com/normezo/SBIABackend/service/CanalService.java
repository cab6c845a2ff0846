/*
 * Spring service that creates, edits and reads channels through CanalRepository and returns
 * response DTOs. Writes map through Mapper.canaltoCanalResponseDto, while every detail read goes
 * through toDetalle. The remaining methods pass straight to the repository. Because the class is
 * @Transactional, each public call runs in one transaction, so the lookups inside toDetalle share
 * the transaction of the read that calls them.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Mapper;
import com.normezo.SBIABackend.dto.requestDto.CanalRequestDto;
import com.normezo.SBIABackend.dto.responseDto.CanalResponseDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleCanalResponseDto;
import com.normezo.SBIABackend.entity.Canal;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.repository.CanalRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for channels. The detail and list views label the tipoCanal and activo codes with the
 * TIPOCANAL and ESTATUS rows of Parametros and add the toggle button label.
 */
@Service
@Transactional
public class CanalService {

    @Autowired
    private CanalRepository canalRepository;

    @Autowired
    private ParametrosRepository parametrosRepository;

    /**
     * Copies every request field, both dates included, onto a new Canal, so the client supplies
     * fechaRegistro and fechaModificacion; the id comes back from the save.
     */
    public CanalResponseDto addCanal(CanalRequestDto canalRequestDto) {
        Canal canal = new Canal();
        canal.setNombre(canalRequestDto.getNombre());
        canal.setDescripcion(canalRequestDto.getDescripcion());
        canal.setTipoCanal(canalRequestDto.getTipoCanal());
        canal.setActivo(canalRequestDto.getActivo());
        canal.setUsuario(canalRequestDto.getUsuario());
        canal.setFechaRegistro(canalRequestDto.getFechaRegistro());
        canal.setFechaModificacion(canalRequestDto.getFechaModificacion());
        return Mapper.canaltoCanalResponseDto(canalRepository.save(canal));
    }

    /**
     * Loads the channel first, so an unknown id throws IllegalArgumentException before anything is
     * written.
     */
    public CanalResponseDto editCanal(Integer id_canal, CanalRequestDto canalRequestDto) {
        Canal canal = getCanal(id_canal);
        canal.setNombre(canalRequestDto.getNombre());
        canal.setDescripcion(canalRequestDto.getDescripcion());
        canal.setTipoCanal(canalRequestDto.getTipoCanal());
        canal.setActivo(canalRequestDto.getActivo());
        canal.setUsuario(canalRequestDto.getUsuario());
        // fechaRegistro is left as stored, while the modification date is set to the server's
        // current time whatever the request sent.
        canal.setFechaModificacion(new Date());
        return Mapper.canaltoCanalResponseDto(canalRepository.save(canal));
    }

    /**
     * An unknown id throws IllegalArgumentException through getCanal.
     */
    public DetalleCanalResponseDto getCanalById(Integer id_canal) {
        return toDetalle(getCanal(id_canal));
    }

    /**
     * Each channel costs two Parametros lookups, so n channels make 2n lookups; an empty table
     * gives an empty list.
     */
    public List<DetalleCanalResponseDto> getCanales() {
        List<DetalleCanalResponseDto> canales = new ArrayList<>();
        for (Canal canal : canalRepository.findAll()) {
            canales.add(toDetalle(canal));
        }
        return canales;
    }

    private DetalleCanalResponseDto toDetalle(Canal canal) {
        // Codes become text for the lookup, e.g. activo 1 searches the ESTATUS rows for valor "1";
        // a missing row leaves that label null instead of failing.
        Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(canal.getActivo()));
        Optional<Parametros> deTipoCanal = parametrosRepository.findByIdtablaAndValor("TIPOCANAL", String.valueOf(canal.getTipoCanal()));
        int id_estatus = canal.getActivo();
        // Only activo 1 offers Desactivar; 0 or any other code offers Activar.
        String boton = id_estatus == 1 ? "Desactivar" : "Activar";
        return new DetalleCanalResponseDto(canal.getId_canal(), canal.getNombre(), canal.getDescripcion(),
                canal.getTipoCanal(), deTipoCanal.map(Parametros::getNombre).orElse(null), id_estatus,
                deEstatus.map(Parametros::getNombre).orElse(null), boton, canal.getUsuario(), canal.getFechaRegistro(), canal.getFechaModificacion());
    }

    /**
     * Throwing lookup used by edit and detail; the message carries the missing id.
     */
    public Canal getCanal(Integer id_canal) {
        return canalRepository.findById(id_canal)
                .orElseThrow(() -> new IllegalArgumentException("No se encuentra canal con id: " + id_canal));
    }

    /**
     * Returns an empty Optional instead of throwing, for callers that check existence themselves.
     */
    public Optional<Canal> getOne(Integer id_canal) {
        return canalRepository.findById(id_canal);
    }

    public Optional<Canal> getByNombre(String nombre) {
        return canalRepository.findByNombre(nombre);
    }

    /**
     * Saves the entity as given, with no date stamping or field copying.
     */
    public void save(Canal canal) {
        canalRepository.save(canal);
    }

    public boolean existsById(Integer id_canal) {
        return canalRepository.existsById(id_canal);
    }

    public boolean existsByNombre(String nombre) {
        return canalRepository.existsByNombre(nombre);
    }
}
