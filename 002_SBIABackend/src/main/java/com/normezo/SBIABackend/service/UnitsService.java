/*
 * Transactional Spring service for Units entities. It offers a lookup that throws on a missing id,
 * an Optional-returning lookup, and save.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Units;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.security.repository.AuditRepository;
import com.normezo.SBIABackend.security.repository.RolesRepository;

import java.util.Optional;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class UnitsService {
	
Logger logger = LoggerFactory.getLogger(UnitsService.class);

	@Autowired
	UnitsRepository unitsRepository;
			
	@Autowired 
	AuditRepository auditRepository;
		
	@Autowired
	RolesRepository rolesRepository;
	
	@Autowired
	SuppliersRepository suppliersRepository;
	
	@Autowired 
	PasswordEncoder passworEncoder;
	
	
	/**
	 * Throws IllegalArgumentException naming the id when no unit exists, so callers get either a
	 * Units object or an exception.
	 */
	public Units getUnitByid(Integer  id) {
		
		Units  tipoUnit = unitsRepository.findById(id)
        .orElseThrow(() -> new IllegalArgumentException("No se encontro el parametro con id: " + id));
		
		return tipoUnit;
		
	}
	
	
	/**
	 * Returns the saved entity, which may be a managed instance rather than the argument.
	 */
	public Units addIdUnits (Units  tipoUnits){
				
		return unitsRepository.save(tipoUnits);

	}


	/**
	 * Same query as getUnitByid, but a missing id yields Optional.empty() instead of an exception.
	 */
	public Optional<Units> nameUnits(Integer unitid) {
		 return unitsRepository.findById(unitid);
	}
}
