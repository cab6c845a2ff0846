/*
 * Reads and stores channel entities through the channel repository. Because of the class-level
 * @Transactional, each public method runs inside a transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Channels;
import com.normezo.SBIABackend.repository.ChannelsRepository;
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
public class ChannelsService {
    Logger logger = LoggerFactory.getLogger(ChannelsService.class);

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    AuditRepository auditRepository;
    
    @Autowired
    RolesRepository rolesRepository;

    @Autowired
    ChannelsRepository channelsRepository;

    @Autowired
    PasswordEncoder passworEncoder;
    
    /**
     * When no channel has this id, an IllegalArgumentException naming the id is thrown instead of
     * returning null.
     */
    public Channels getChannelsByid(Integer id) {
    	Channels tipoCanal = channelsRepository.findById(id)
                .orElseThrow(() -> new IllegalArgumentException(new StringBuilder().append("No se encontro el parametro con id: ").append(id).toString()));
        return tipoCanal;
    }
    
    /**
     * Returns the entity handed back by the repository save. Callers should keep this instance
     * rather than the one they passed in.
     */
    public Channels addIdChannels(Channels tipoCanal) {
    	return channelsRepository.save(tipoCanal);
    }

}
