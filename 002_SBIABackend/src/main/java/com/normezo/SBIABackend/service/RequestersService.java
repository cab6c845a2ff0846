/*
 * Reads and stores Requesters entities through RequestersRepository. The class-level
 * @Transactional runs each public method in its own transaction, so a save commits when the method
 * returns.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Requesters;
import com.normezo.SBIABackend.repository.FacilitiesRepository;
import com.normezo.SBIABackend.repository.RequestersRepository;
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
public class RequestersService {
	  Logger      logger = LoggerFactory.getLogger(RequestersService.class);
	    @Autowired
	    UsersRepository usersRepository;
	    @Autowired
	    AuditRepository auditRepository;
	    @Autowired
	    RolesRepository rolesRepository;
	    @Autowired
	    RequestersRepository requestersRepository;
	    @Autowired
	    FacilitiesRepository facilitiesRepository;
	    @Autowired
	    PasswordEncoder passworEncoder;


	    /**
	     * Turns a missing id into an IllegalArgumentException whose message names the id, rather
	     * than returning an empty result. A null id is rejected by the repository's findById.
	     */
	    public Requesters getRequestersByid(Integer id) {
	        Requesters tipoRequesters= requestersRepository.findById(id).orElseThrow(() ->
	                new IllegalArgumentException("No se encontro el parametro con id: "+id));
	        return tipoRequesters;    
	    }

	    /**
	     * save inserts a new entity or merges one with an existing id. Callers should use the
	     * returned instance, which carries any generated id.
	     */
	    public Requesters addIdRequesters(Requesters tipoFaci) {
	       return requestersRepository.save(tipoFaci);
      }
}
