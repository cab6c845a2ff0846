/*
 * Transactional Spring service that fetches a Vicepresidencies entity by id or saves one through
 * its repository. Each public method runs in the transaction declared on the class.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Vicepresidencies;
import com.normezo.SBIABackend.repository.VicepresidenciesRepository;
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
public class VicepresidenciesService {

	Logger logger = LoggerFactory.getLogger(VicepresidenciesService.class);


	@Autowired
	UsersRepository usersRepository;
			
	@Autowired 
	AuditRepository auditRepository;
		
	@Autowired
	RolesRepository rolesRepository;
	
	@Autowired
	VicepresidenciesRepository vicepresidenciesRepository;
	
	@Autowired 
	PasswordEncoder passworEncoder;
	
	
	/**
	 * Throws IllegalArgumentException carrying the id when nothing is found, so callers never
	 * receive null from this method.
	 */
	public Vicepresidencies getVicepresidenciesByid(Integer  id) {
		
		Vicepresidencies  tipoVp = vicepresidenciesRepository.findById(id)
        .orElseThrow(() -> new IllegalArgumentException("No se encontro el parametro con id: " + id));
		
		return tipoVp;
		
	}
	
	
	/**
	 * Hands back the saved instance from the repository. For an existing row this can be a
	 * different object than the argument.
	 */
	public Vicepresidencies addIdVicepresidencies (Vicepresidencies  tipovp){
				
		return vicepresidenciesRepository.save(tipovp);

	}
}
