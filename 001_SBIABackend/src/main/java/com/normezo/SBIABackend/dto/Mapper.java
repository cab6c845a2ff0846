/*
 * Converts channel, process, operation-line, unit and attachment-unit entities into response DTOs
 * by copying fields one at a time through getters and setters. Each single-object method builds a
 * new DTO. The three list methods loop over their input and call the matching single-object method
 * for every element, so a list behaves the same way its elements do. The class has no fields, so
 * its static methods share no state and can be called in any order.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.dto.responseDto.CanalResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ProcesoResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadResponseDto;
import com.normezo.SBIABackend.entity.Canal;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.entity.Proceso;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;

import java.util.ArrayList;
import java.util.List;

public class Mapper {

    /**
     * Copies eight Canal fields into a new CanalResponseDto. A null canal throws
     * NullPointerException at the first getter call.
     */
    public static CanalResponseDto canaltoCanalResponseDto(Canal canal){
        CanalResponseDto canalResponseDto = new CanalResponseDto();

        canalResponseDto.setId_canal(canal.getId_canal());
        canalResponseDto.setNombre(canal.getNombre());
        canalResponseDto.setDescripcion(canal.getDescripcion());
        canalResponseDto.setTipoCanal(canal.getTipoCanal());
        canalResponseDto.setActivo(canal.getActivo());
        canalResponseDto.setFechaModificacion(canal.getFechaModificacion());
        canalResponseDto.setFechaRegistro(canal.getFechaRegistro());
        canalResponseDto.setUsuario(canal.getUsuario());
        return canalResponseDto;
    }

    /**
     * Keeps input order and size: three canales give three DTOs in the same positions. An empty
     * list returns an empty ArrayList. A null list throws NullPointerException in the for-each,
     * and so does a null element once it reaches canaltoCanalResponseDto.
     */
    public static List<CanalResponseDto> canaltoCanalResponseDtos(List<Canal> canales) {
        List<CanalResponseDto> canalResponseDtos = new ArrayList<>();
        for(Canal canal: canales){
            canalResponseDtos.add(canaltoCanalResponseDto(canal));
        }
        return canalResponseDtos;

    }


    /**
     * Copies ten Proceso fields. id_procesamiento and idProceso are separate values, and both are
     * carried over.
     */
    public static ProcesoResponseDto procesotoProcesoResponseDto(Proceso proceso){
        ProcesoResponseDto procesoResponseDto = new ProcesoResponseDto();

        procesoResponseDto.setId_procesamiento(proceso.getId_procesamiento());
        procesoResponseDto.setIdProceso(proceso.getIdProceso());
        procesoResponseDto.setNombre(proceso.getNombre());
        procesoResponseDto.setDescripcion(proceso.getDescripcion());
        procesoResponseDto.setActivo(proceso.getActivo());
        procesoResponseDto.setProcesoRemoto(proceso.getProcesoRemoto());
        procesoResponseDto.setTipoProceso(proceso.getTipoProceso());
        procesoResponseDto.setFechaModificacion(proceso.getFechaModificacion());
        procesoResponseDto.setFechaRegistro(proceso.getFechaRegistro());
        procesoResponseDto.setUsuario(proceso.getUsuario());

        return procesoResponseDto;
    }

    /**
     * Uses the same loop as the channel list method: output order follows input order, an empty
     * input gives an empty list, and a null input or null element throws NullPointerException.
     */
    public static List<ProcesoResponseDto> procesotoProcesoResponseDtos(List<Proceso> procesos) {
        List<ProcesoResponseDto> procesoResponseDtos = new ArrayList<>();
        for(Proceso proceso: procesos){
            procesoResponseDtos.add(procesotoProcesoResponseDto(proceso));
        }
        return procesoResponseDtos;

    }




    /**
     * Copies six fields (id, name, active flag, both dates and user) and sets no description or
     * type.
     */
    public static LineaOperacionResponseDto lineatolineaResponseDto(LineaOperacion lineaOperacion){
        LineaOperacionResponseDto lineaResponseDto = new LineaOperacionResponseDto();

        lineaResponseDto.setId_lineaoperacion(lineaOperacion.getId_lineaoperacion());
        lineaResponseDto.setNombre(lineaOperacion.getNombre());
        lineaResponseDto.setActivo(lineaOperacion.getActivo());
        lineaResponseDto.setFechaModificacion(lineaOperacion.getFechaModificacion());
        lineaResponseDto.setFechaRegistro(lineaOperacion.getFechaRegistro());
        lineaResponseDto.setUsuario(lineaOperacion.getUsuario());
        return lineaResponseDto;
    }


    /**
     * Returns a new ArrayList with one DTO per line in the same order, and leaves the argument
     * list unchanged.
     */
    public static List<LineaOperacionResponseDto> lineatoLineaResponseDtos(List<LineaOperacion> lineasOperativas){
        List<LineaOperacionResponseDto> lineasResponseDtos = new ArrayList<>();
        for(LineaOperacion linea: lineasOperativas){
            lineasResponseDtos.add(lineatolineaResponseDto(linea));
        }
        return lineasResponseDtos;
    }

    /**
     * Copies nine Unidad fields and reduces the linked UnidadAdscripcion to its id. The response
     * keeps the reference but not the attachment unit's own name or code.
     */
    public static UnidadResponseDto unidadtoUnidadResponseDto(Unidad unidad){
        UnidadResponseDto unidadResponseDto = new UnidadResponseDto();
        unidadResponseDto.setIdUnidad(unidad.getIdUnidad());
        unidadResponseDto.setCdUnidad(unidad.getCdUnidad());
        unidadResponseDto.setNombre(unidad.getNombre());
        unidadResponseDto.setDescripcion(unidad.getDescripcion());
        unidadResponseDto.setActivo(unidad.getActivo());
        unidadResponseDto.setTipoClasificacion(unidad.getTipoClasificacion());
        unidadResponseDto.setFechaModificacion(unidad.getFechaModificacion());
        unidadResponseDto.setFechaRegistro(unidad.getFechaRegistro());
        unidadResponseDto.setUsuario(unidad.getUsuario());
        // Requires getUnidadAdscripcion() to be non-null. When it returns null, the chained call
        // throws NullPointerException and no DTO is returned.
        unidadResponseDto.setIdUnidadAdscripcion((unidad.getUnidadAdscripcion().getIdUnidadAdscripcion()));

        return unidadResponseDto;
    }


    /**
     * Copies nine fields in the same pattern as the Unidad mapper, with the entity's own id going
     * into idUnidadAdscripcion. No linked object is read, so only the argument itself must be
     * non-null.
     */
    public static UnidadAdscripcionResponseDto unidadtoAdscripcionResponseDto(UnidadAdscripcion unidadAdscripcion){
        UnidadAdscripcionResponseDto unidadAdscripcionResponseDto = new UnidadAdscripcionResponseDto();
        unidadAdscripcionResponseDto.setIdUnidadAdscripcion(unidadAdscripcion.getIdUnidadAdscripcion());
        unidadAdscripcionResponseDto.setCdUnidad(unidadAdscripcion.getCdUnidad());
        unidadAdscripcionResponseDto.setNombre(unidadAdscripcion.getNombre());
        unidadAdscripcionResponseDto.setDescripcion(unidadAdscripcion.getDescripcion());
        unidadAdscripcionResponseDto.setActivo(unidadAdscripcion.getActivo());
        unidadAdscripcionResponseDto.setTipoClasificacion(unidadAdscripcion.getTipoClasificacion());
        unidadAdscripcionResponseDto.setFechaModificacion(unidadAdscripcion.getFechaModificacion());
        unidadAdscripcionResponseDto.setFechaRegistro(unidadAdscripcion.getFechaRegistro());
        unidadAdscripcionResponseDto.setUsuario(unidadAdscripcion.getUsuario());

        return unidadAdscripcionResponseDto;
    }

}
