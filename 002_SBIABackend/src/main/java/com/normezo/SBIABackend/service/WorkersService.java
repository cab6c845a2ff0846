/*
 * Transactional Spring service that loads a Workers entity by id or saves one through
 * WorkersRepository, each call running in the transaction declared on the class.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Workers;
import com.normezo.SBIABackend.repository.WorkersRepository;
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
public class WorkersService {

	Logger logger = LoggerFactory.getLogger(WorkersService.class);

	@Autowired
	UsersRepository usersRepository;
			
	@Autowired 
	AuditRepository auditRepository;
		
	@Autowired
	RolesRepository rolesRepository;
	
	@Autowired
	WorkersRepository workersRepository;
	
	@Autowired 
	PasswordEncoder passworEncoder;
	
	
	/**
	 * Throws IllegalArgumentException with the id in its message when no worker exists, rather
	 * than returning null or an Optional.
	 */
	public Workers getWorkersByid(Integer  id) {
		
		Workers  tipoWorkers = workersRepository.findById(id)
        .orElseThrow(() -> new IllegalArgumentException("No se encontro el parametro con id: " + id));
		
		return tipoWorkers;
		
	}
	
	
	/**
	 * Returns the repository's saved entity, so callers should keep this result rather than the
	 * passed-in object.
	 */
	public Workers addIdWorkers (Workers  tipoWorkers){
				
		return workersRepository.save(tipoWorkers);

	}
}
