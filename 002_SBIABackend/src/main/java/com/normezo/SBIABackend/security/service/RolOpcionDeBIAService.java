/*
 * Stores a link between a role and an option by passing it to the repository's save and returning
 * the entity that save gives back, which is the one to use afterwards.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.entity.RolOpcionDeBIA;
import com.normezo.SBIABackend.security.repository.RolOpcionDeBIARepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Links between BIA roles and their options.
 */
@Service
public class RolOpcionDeBIAService {

    @Autowired
    RolOpcionDeBIARepository rolOpcionDeBIARepository;

    public RolOpcionDeBIA save(RolOpcionDeBIA rolOpcionDeBIA) {
        return rolOpcionDeBIARepository.save(rolOpcionDeBIA);
    }
}
