/*
 * Reads and stores Riskfactorelements entities through RiskfactorelementsRepository. The
 * class-level @Transactional runs each public method in its own transaction, so a save commits
 * when the method returns.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Riskfactorelements;
import com.normezo.SBIABackend.repository.ChannelsRepository;
import com.normezo.SBIABackend.repository.RiskfactorelementsRepository;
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
public class RiskfactorelementsService {
	  Logger      logger = LoggerFactory.getLogger(RiskfactorelementsService.class);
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
	    PasswordEncoder passworEncoder;


	    /**
	     * Turns a missing id into an IllegalArgumentException whose message names the id, rather
	     * than returning an empty result. A null id is rejected by the repository's findById.
	     */
	    public Riskfactorelements getRiskfactorelementsByid(Integer id) {
	        Riskfactorelements tipoCanal= riskfactorelementsRepository.findById(id).orElseThrow(() ->
	                new IllegalArgumentException("No se encontro el parametro con id: "+id));
	        return tipoCanal;    
	    }

	    /**
	     * save inserts a new entity or merges one with an existing id. Callers should use the
	     * returned instance, which carries any generated id.
	     */
	    public Riskfactorelements addIdRiskfactorelements(Riskfactorelements tipoCanal) {
	       return riskfactorelementsRepository.save(tipoCanal);
      }
}
