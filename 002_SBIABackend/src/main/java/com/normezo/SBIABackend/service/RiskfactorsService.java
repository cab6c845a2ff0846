/*
 * Reads and stores Riskfactors entities through RiskfactorsRepository. The class is
 * @Transactional, so each public method runs inside a transaction. A lookup by id either returns
 * the entity or fails with IllegalArgumentException.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Riskfactors;
import com.normezo.SBIABackend.repository.ChannelsRepository;
import com.normezo.SBIABackend.repository.RiskfactorelementsRepository;
import com.normezo.SBIABackend.repository.RiskfactorsRepository;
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
public class RiskfactorsService {

	Logger logger = LoggerFactory.getLogger(RiskfactorsService.class);

	@Autowired
	UsersRepository usersRepository;

	@Autowired
	AuditRepository auditRepository;

	@Autowired
	RolesRepository rolesRepository;

	@Autowired
	ChannelsRepository channelsRepository;

	@Autowired
	RiskfactorelementsRepository riskfactorelementsRepository;

	@Autowired
	RiskfactorsRepository riskfactorsRepository;

	@Autowired
	PasswordEncoder passworEncoder;

	/**
	 * Returns the entity with this id, or throws IllegalArgumentException with the id in its
	 * message when no row matches.
	 */
	public Riskfactors getRiskfactorsByid(Integer id) {

		Riskfactors tipoRisk = riskfactorsRepository.findById(id).orElseThrow( () -> new IllegalArgumentException("No se encontro el parametro con id: " + id));
    	
    	return tipoRisk;

	}

	/**
	 * Spring Data's save inserts a new entity or merges an existing one; callers should keep using
	 * the returned instance.
	 */
	public Riskfactors addIdRiskfactors(Riskfactors tipoRisk){

		return riskfactorsRepository.save(tipoRisk);
		
	}

}
