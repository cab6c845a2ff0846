/*
 * Static helpers that turn the Unidad and UnidadAdscripcion entities into their response DTOs by
 * copying each field through getter and setter pairs. They hold no state and do no lookups.
 */
package com.normezo.SBIABackend.dto;

import com.normezo.SBIABackend.dto.responseDto.UnidadAdscripcionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.UnidadResponseDto;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.entity.UnidadAdscripcion;

public class Mapper {

	/**
	 * Copies nine scalar fields one to one, then reduces the linked UnidadAdscripcion to its id
	 * alone. A null unidad, or one whose getUnidadAdscripcion() returns null, throws
	 * NullPointerException.
	 */
	public static UnidadResponseDto unidadtoUnidadResponseDto(Unidad unidad) {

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
		// Only the parent's id goes into the response, not the parent object;
		// unidadtoAdscripcionResponseDto maps the parent's own fields.
		unidadResponseDto.setIdUnidadAdscripcion(unidad.getUnidadAdscripcion().getIdUnidadAdscripcion());

		return unidadResponseDto;
	}

	/**
	 * Copies the matching nine scalar fields and sets nothing about related records. A null
	 * argument throws NullPointerException.
	 */
	public static UnidadAdscripcionResponseDto unidadtoAdscripcionResponseDto(UnidadAdscripcion unidadAdscripcion) {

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
