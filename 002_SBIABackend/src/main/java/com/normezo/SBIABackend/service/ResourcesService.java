/*
 * Reads and stores Resources entities through ResourceRepository, with each public method running
 * in its own transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Resources;
import com.normezo.SBIABackend.repository.ResourceRepository;
import com.normezo.SBIABackend.repository.WorkersRepository;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ResourcesService {
	  Logger      logger = LoggerFactory.getLogger(WorkersService.class);
	    @Autowired
	    ResourceRepository resourceRepository;
	    @Autowired
	    WorkersRepository workersRepository;
	    @Autowired
	    PasswordEncoder passworEncoder;

	    /**
	     * Throws IllegalArgumentException naming the id when no row matches, so callers never
	     * receive null.
	     */
	    public Resources getResourcesByid(Integer id) {
	        Resources tipoResources= resourceRepository.findById(id).orElseThrow(() ->
	                new IllegalArgumentException("No se encontro el parametro con id: "+id));
	        return tipoResources;    
	    }
	    /**
	     * save inserts or merges depending on the id. The returned instance, not the argument,
	     * carries any generated id.
	     */
	    public Resources addIdResources(Resources tipoResources) {
	       return resourceRepository.save(tipoResources);
        }

}
