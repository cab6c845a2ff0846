/*
 * Declares the operation-line operations: adding, editing and deleting lines from a request DTO;
 * reading one line, all lines or only the active ones as detail DTOs; and checking names and ids.
 * getLineaOperacion returns the entity itself, while getOne, getByNombre and findByNombre return
 * an Optional for a line that may be absent.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.LineaOperacionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleLineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.entity.LineaOperacion;

import java.util.List;
import java.util.Optional;

public interface LineaOperacionService {


	LineaOperacionResponseDto addLineaOperacion(LineaOperacionRequestDto lineaOperacionRequestDto);

	DetalleLineaOperacionResponseDto getLineaOperacionById(Integer id_lineaoperacion);

	List<DetalleLineaOperacionResponseDto> getLineaOperaciones();

    List<DetalleLineaOperacionResponseDto> getLineaOperacionesActivos();

	LineaOperacion getLineaOperacion(Integer id_lineaoperacion);

	/**
	 * Deletion takes a request DTO as well as the id, like editLineaOperacion.
	 */
	LineaOperacionResponseDto deleteLineaOperacion(Integer id_lineaoperacion, LineaOperacionRequestDto lineaOperacionRequestDto);

	LineaOperacionResponseDto editLineaOperacion(Integer id_lineaoperacion, LineaOperacionRequestDto lineaOperacionRequestDto);

	Optional<LineaOperacion> findByNombre(LineaOperacionRequestDto lineaOperacionRequestDto);
	/**
	 * Overloads existsByNombre: this form receives the whole request DTO, the next a plain name.
	 */
	boolean existsByNombre(LineaOperacionRequestDto lineaOperacionRequestDto);

	boolean existsByNombre(String nombre);

	boolean existsById(Integer id_lineaoperacion);

	Optional<LineaOperacion> getByNombre(String nombre);
	Optional<LineaOperacion> getOne(int id_lineaoperacion);

}
