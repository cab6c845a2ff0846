/*
 * Passes lookups of BIA options by name straight to OpcionDeBIARepository, adding no logic of its
 * own.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.entity.OpcionDeBIA;
import com.normezo.SBIABackend.security.repository.OpcionDeBIARepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Options of the BIA application that BIA roles are given.
 */
@Service
public class OpcionDeBIAService {

    @Autowired
    OpcionDeBIARepository opcionDeBIARepository;

    /**
     * Returns an empty Optional when no option has exactly this name.
     */
    public Optional<OpcionDeBIA> findByOpcion(String opcion) {
        return opcionDeBIARepository.findByOpcion(opcion);
    }
}
