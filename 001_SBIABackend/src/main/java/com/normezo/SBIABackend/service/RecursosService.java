/*
 * Passes the CRUD operations for Recursos straight through to RecursosRepository, keyed by Long
 * ids and looked up by nombre. Class-level @Transactional runs each call in its own transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.Recursos;
import com.normezo.SBIABackend.repository.RecursosRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RecursosService {

    @Autowired
    RecursosRepository recursosRepository;

    public List<Recursos> list(){
        return recursosRepository.findAll();
    }

    /**
     * Uses findById, so a missing id gives an empty Optional rather than an exception.
     */
    public Optional<Recursos> getOne(Long id_recursos){
        return recursosRepository.findById(id_recursos);
    }

    public Optional<Recursos> getByNombre(String nombre){
        return recursosRepository.findByNombre(nombre);
    }

    public void save(Recursos Recursos){
        recursosRepository.save(Recursos);
    }

    /**
     * Removes the row directly; callers can check existsById first if they need to tell a missing
     * id apart.
     */
    public void delete(Long id_recursos){
        recursosRepository.deleteById(id_recursos);
    }

    public boolean existsById(Long id_recursos){
        return recursosRepository.existsById(id_recursos);
    }

    public boolean existsByNombre(String nombre){
        return recursosRepository.existsByNombre(nombre);
    }
}
