/*
 * Looks up and stores campaign entities through the campaign repository. Because of the
 * class-level @Transactional, each public method runs inside a transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Campaigns;
import com.normezo.SBIABackend.repository.CampaignsRepository;
import com.normezo.SBIABackend.repository.SuppliersRepository;
import com.normezo.SBIABackend.repository.UnitsRepository;
import com.normezo.SBIABackend.security.repository.AuditRepository;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class CampaignsService {
    Logger logger = LoggerFactory.getLogger(CampaignsService.class);

    @Autowired
    UnitsRepository unitsRepository;

    @Autowired
    AuditRepository auditRepository;

    @Autowired
    CampaignsRepository campaignsRepository;

    @Autowired
	SuppliersRepository suppliersRepository;

    @Autowired
    PasswordEncoder passworEncoder;


    
    /**
     * The repository save inserts a new campaign or updates one that already exists. The returned
     * instance is the one the caller should use afterwards.
     */
    public Campaigns addIdCampaigns(Campaigns tipoCampa) {
    	return campaignsRepository.save(tipoCampa);
    }
    
    public Campaigns getCampaignsByid(Integer id) {
    	// A missing id is not reported as null. It becomes an IllegalArgumentException whose
    	// message includes the requested id, so callers must handle the exception.
    	Campaigns tipoCampa = campaignsRepository.findById(id)
                .orElseThrow(() -> new IllegalArgumentException(new StringBuilder().append("No se encontro el parametro con id: ").append(id).toString()));
        return tipoCampa;
    }


}
