/*
 * Loads and saves Facilities records through FacilitiesRepository. The class-level @Transactional
 * runs each public method in a transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Facilities;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.RolesRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class FacilitiesService {

    Logger logger = LoggerFactory.getLogger(FacilitiesService.class);

    @Autowired
	UsersRepository usersRepository;

    @Autowired
	AuditRepository auditRepository;

    @Autowired
	RolesRepository rolesRepository;

    @Autowired
	FacilitiesRepository facilitiesRepository;



    @Autowired
	PasswordEncoder passworEncoder;

    // Obtenemos un item facilities por id
    public Facilities getFacilitiesByid(Integer id) { 
		// A missing id becomes an IllegalArgumentException naming the id, so callers never receive
		// null.
		Facilities tipoFacilities = facilitiesRepository.findById(id)
	    .orElseThrow(() -> new IllegalArgumentException("No se encontro el parametro con id: " + id) );
		return tipoFacilities;
	}

    // Agregar o actualizar un item facilities
    public Facilities  addIdFacilities(Facilities tipoFaci) {
		// Spring Data save inserts when the entity is new and otherwise merges it. It returns the
		// saved instance, which callers should use in place of the argument.
		return  facilitiesRepository.save(tipoFaci);
	}
}
