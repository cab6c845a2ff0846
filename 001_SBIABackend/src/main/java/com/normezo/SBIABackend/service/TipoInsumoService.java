/*
 * Declares the TipoInsumo catalogue operations: listing and fetching by id as status-decorated
 * DTOs, fetching the raw entity, adding, deleting by saving a supplied entity, and lookups or
 * existence checks by name or id.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.responseDto.DetalleTipoInsumoResponseDto;
import com.normezo.SBIABackend.entity.TipoInsumo;

import java.util.List;
import java.util.Optional;

public interface TipoInsumoService {
	public List<DetalleTipoInsumoResponseDto> getTipoInsumos();

	public TipoInsumo getTipoInsumo(Integer id_tipoinsumo);

	public DetalleTipoInsumoResponseDto getTipoInsumoById(Integer id_tipoinsumo);

	TipoInsumo addTipoInsumo(TipoInsumo tipoInsumo);

	TipoInsumo deleteTipoInsumo(Integer id_tipoinsumo, TipoInsumo tipoInsumo);

	public Optional<TipoInsumo> getByNombre(String nombre);

	public boolean existsById(Integer id_tipoinsumo);

	public boolean existsByNombre(String nombre);

}
