/*
 * Transactional Spring service that looks up a supplier by id or persists one through
 * SuppliersRepository. Because the transaction annotation is on the class, each public method runs
 * inside a transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Suppliers;
import com.normezo.SBIABackend.repository.SuppliersRepository;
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
public class SuppliersService {

	Logger logger = LoggerFactory.getLogger(SuppliersService.class);

	@Autowired
	UsersRepository usersRepository;
			
	@Autowired 
	AuditRepository auditRepository;
		
	@Autowired
	RolesRepository rolesRepository;
	
	@Autowired
	SuppliersRepository suppliersRepository;
	
	@Autowired 
	PasswordEncoder passworEncoder;
	
	
	/**
	 * Converts the repository's empty Optional into an IllegalArgumentException whose message
	 * carries the id. Spring Data also rejects a null id with IllegalArgumentException.
	 */
	public Suppliers getSuppliersByid(Integer  id) {
		
		Suppliers  tipoSuppliers = suppliersRepository.findById(id)
        .orElseThrow(() -> new IllegalArgumentException("No se encontro el parametro con id: " + id));
		
		return tipoSuppliers;
		
	}
	
	
	/**
	 * Returns the entity that save hands back. For an existing entity this can be a managed copy,
	 * so callers should keep the returned instance rather than the argument.
	 */
	public Suppliers addIdSuppliers (Suppliers  tipoSupli){
				
		return suppliersRepository.save(tipoSupli);

	}
}
