/*
 * Transactional Spring bean that holds injected user, audit, role and worker repositories plus a
 * password encoder, and declares no methods.
 */
package com.normezo.SBIABackend.service;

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
public class UserunitsService {

Logger logger = LoggerFactory.getLogger(UserunitsService.class);
	
	/**
	 * Field-injected with package-private visibility, so other classes in this package can read
	 * these collaborators directly.
	 */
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
	
}
