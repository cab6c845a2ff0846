/*
 * Reads and rewrites the security settings kept as one stored row. Both methods fetch every row
 * and take the first, so the table must hold at least one row; an empty table makes List.get throw
 * IndexOutOfBoundsException. Reading copies the id and four limits into a DTO. Editing copies the
 * four limits onto the loaded entity and saves it, keeping its id.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.dto.ParametrosSeguridadDto;
import com.normezo.SBIABackend.security.entity.ParametrosSeguridad;
import com.normezo.SBIABackend.security.repository.ParametrosSeguridadRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The security settings: one row of original_data.parametros_seguridad.
 */
@Service
public class ParametrosSeguridadService {

    @Autowired
    ParametrosSeguridadRepository parametrosSeguridadRepository;

    public ParametrosSeguridadDto getParametrosSeguridad() {
        ParametrosSeguridad p = parametrosSeguridadRepository.findAll().get(0);
        return new ParametrosSeguridadDto(p.getId_parseg(), p.getMaximoIntentosFallidos(), p.getMinimaLongitudClave(),
                p.getDiasValidezClave(), p.getTiempoInactividad());
    }

    /** Writes the four limits over the stored row. */
    public void editParametrosSeguridad(ParametrosSeguridadDto dto) {
        ParametrosSeguridad p = parametrosSeguridadRepository.findAll().get(0);
        // The DTO's id is not used: the row changed is the first one findAll returns, whatever id
        // the caller sends.
        p.setMaximoIntentosFallidos(dto.getMaximoIntentosFallidos());
        p.setMinimaLongitudClave(dto.getMinimaLongitudClave());
        p.setDiasValidezClave(dto.getDiasValidezClave());
        p.setTiempoInactividad(dto.getTiempoInactividad());
        parametrosSeguridadRepository.save(p);
    }
}
