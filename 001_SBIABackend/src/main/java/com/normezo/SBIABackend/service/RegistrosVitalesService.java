/*
 * Thin transactional wrapper exposing list, lookup by id or nombre, save, delete and existence
 * checks for RegistrosVitales, each forwarded unchanged to RegistrosVitalesRepository. No call
 * maps to DTOs or validates its input.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.RegistrosVitales;
import com.normezo.SBIABackend.repository.RegistrosVitalesRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class RegistrosVitalesService {

    @Autowired
    RegistrosVitalesRepository registrosVitalesRepository;

    public List<RegistrosVitales> list(){
        return registrosVitalesRepository.findAll();
    }

    /**
     * findById gives an Optional, so an absent id is reported as empty and never thrown.
     */
    public Optional<RegistrosVitales> getOne(Long id_registrosvitales){
        return registrosVitalesRepository.findById(id_registrosvitales);
    }

    public Optional<RegistrosVitales> getByNombre(String nombre){
        return registrosVitalesRepository.findByNombre(nombre);
    }

    /**
     * Inserts when the entity has no id and updates the existing row otherwise.
     */
    public void save(RegistrosVitales registrosVitales){
        registrosVitalesRepository.save(registrosVitales);
    }

    public void delete(Long id_registrosvitales){
        registrosVitalesRepository.deleteById(id_registrosvitales);
    }

    public boolean existsById(Long id_registrosvitales){
        return registrosVitalesRepository.existsById(id_registrosvitales);
    }
    /**
     * Lets callers reject a duplicate nombre before saving; the check and the later save run as
     * separate calls.
     */
    public boolean existsByNombre(String nombre){
        return registrosVitalesRepository.existsByNombre(nombre);
    }
}
