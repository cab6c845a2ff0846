/*
 * Forwards list, lookup, save, delete and existence checks for ReportesRegulatorios to its
 * repository, each in its own transaction through class-level @Transactional. The repository field
 * is named the same as its type, so inside the methods that name refers to the field, not the
 * class.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.entity.ReportesRegulatorios;
import com.normezo.SBIABackend.repository.ReportesRegulatoriosRepository;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ReportesRegulatoriosService {

    /**
     * Field injection; the field is package-private and has no constructor setting it.
     */
    @Autowired
    ReportesRegulatoriosRepository ReportesRegulatoriosRepository;

    public List<ReportesRegulatorios> list(){
        return ReportesRegulatoriosRepository.findAll();
    }

    /**
     * Returns an empty Optional for an unknown id instead of throwing.
     */
    public Optional<ReportesRegulatorios> getOne(Long id_reportesregulatorios){
        return ReportesRegulatoriosRepository.findById(id_reportesregulatorios);
    }

    public Optional<ReportesRegulatorios> getByNombre(String nombre){
        return ReportesRegulatoriosRepository.findByNombre(nombre);
    }

    /**
     * The parameter also shares the type's name, but it is only passed through to save.
     */
    public void save(ReportesRegulatorios ReportesRegulatorios){
        ReportesRegulatoriosRepository.save(ReportesRegulatorios);
    }

    /**
     * Deletes by primary key with no existence check beforehand.
     */
    public void delete(Long id_reportesregulatorios){
        ReportesRegulatoriosRepository.deleteById(id_reportesregulatorios);
    }

    public boolean existsById(Long id_reportesregulatorios){
        return ReportesRegulatoriosRepository.existsById(id_reportesregulatorios);
    }

    public boolean existsByNombre(String nombre){
        return ReportesRegulatoriosRepository.existsByNombre(nombre);
    }
}
