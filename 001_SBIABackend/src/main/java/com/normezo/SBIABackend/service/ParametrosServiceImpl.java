/*
 * Spring service over the Parametros table. Most methods pass straight through to
 * ParametrosRepository; getParametros is the one that builds a view. For each stored parameter,
 * getParametros finds the row in the ESTATUS group whose valor matches the parameter's activo
 * flag. It uses that row to fill a status label and an action-button caption in a
 * DetalleParametrosResponseDto. The class-level @Transactional runs every public method in a
 * transaction, so the repeated lookups inside getParametros all share one.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.Specifications.ParametroSpecifications;
import com.normezo.SBIABackend.dto.responseDto.DetalleParametrosResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.repository.ParametrosRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ParametrosServiceImpl implements ParametrosService {

    /**
     * Filled by field injection; the class declares no constructor, so Spring sets this after
     * creating the bean.
     */
    @Autowired
    private ParametrosRepository parametrosRepository;

    @Override
    public List<DetalleParametrosResponseDto> getParametros() {
        List<DetalleParametrosResponseDto> listaDetalleParametros = new ArrayList<>();


        // findAll returns an Iterable, so it is wrapped in a sequential stream to get a List; an
        // empty table gives an empty result list.
        List<Parametros> parametros = StreamSupport.stream(parametrosRepository.findAll().spliterator(), false).collect(Collectors.toList());
        for (Parametros parametro: parametros){
            // Status text lives in the parameter table itself: activo, turned into a string, is
            // matched against valor of rows whose idtabla is ESTATUS. The ESTATUS rows are
            // themselves in the list and get resolved the same way.
            Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",String.valueOf(parametro.getActivo()));
            // Needs that matching ESTATUS row; without one, get() throws NoSuchElementException
            // and the whole listing fails. Because the query matched valor to activo, the parsed
            // number equals activo, e.g. activo 1 gives "1" and then 1.
            int id_estatus =Integer.parseInt( deEstatus.get().getValor());
            String boton;
            // The caption offers the opposite action: status 1 shows Desactivar, any other value
            // shows Activar.
            if (id_estatus ==1){
                boton = "Desactivar";

            }else {
                boton = "Activar";

            }
            String estatus = deEstatus.get().getNombre();
            // The DTO carries both the raw activo code and the ESTATUS label resolved for it.
            DetalleParametrosResponseDto detalleParametros = new DetalleParametrosResponseDto(parametro.getId_parametros(), parametro.getIdtabla(), parametro.getNombre(), parametro.getValor(), parametro.getActivo(), estatus, boton, parametro.getUsuario(), parametro.getFechaRegistro(), parametro.getFechaModificacion());

            listaDetalleParametros.add(detalleParametros);
        }

        return listaDetalleParametros;

    }

    @Override
    public List<Parametros> findAllByIdtabla(String Idtabla) {
        return parametrosRepository.findAllByIdtabla(Idtabla);
    }

    @Override
    public Optional<Parametros> getOne(Integer id_parametros) {
        return parametrosRepository.findById(id_parametros);
    }

    @Override
    public Optional<Parametros> getByNombre(String nombre) {
        return parametrosRepository.findByNombre(nombre);
    }

    @Override
    public Optional<Parametros> getByIdtablaAndValor(String idtabla, String valor) {
        return parametrosRepository.findByIdtablaAndValor(idtabla, valor);
    }

    @Override
    public List<Parametros> findByIdtablaAndNombreAndValor(String idtabla, String nombre, String valor) {
        return parametrosRepository.findByIdtablaAndNombreAndValor(idtabla, nombre, valor);
    }

    @Override
    public Optional<Parametros> getByIdtabla(String idtabla) {
        return parametrosRepository.findByIdtabla(idtabla);
    }

    @Override
    public void save(Parametros parametros) {
        parametrosRepository.save(parametros);
    }

    @Override
    public void delete(Integer id_parametros) {
        // Removes the row itself, whereas ProcesoServiceImpl.deleteProceso only marks a process
        // inactive.
        parametrosRepository.deleteById(id_parametros);
    }

    @Override
    public boolean existsById(Integer id_parametros) {
        return parametrosRepository.existsById(id_parametros);
    }

    @Override
    public boolean existsByNombre(String nombre) {
        return parametrosRepository.existsByNombre(nombre);
    }

    @Override
    public boolean existsByIdtablaAndNombreAndValor(String idtabla, String nombre, String valor) {
        return parametrosRepository.existsByIdtablaAndNombreAndValor(idtabla, nombre, valor);
    }

    @Override
    public List<Parametros> buscarParametro(String idtabla, String valor) {
        // Filtering is delegated to the Specification from ParametroSpecifications.conCriterio;
        // the repository runs it as one query and returns every match.
        Specification<Parametros> spec = ParametroSpecifications.conCriterio(idtabla, valor);
        return parametrosRepository.findAll(spec);
    }

    @Override
    public Optional<Parametros> findByIdtablaAndNombre(String idtabla, String nombre) {
        return parametrosRepository.findByIdtablaAndNombre(idtabla, nombre);
    }

    @Override
    public Optional<Parametros> getByIdtablaAndNombreAndValor(String idtabla, String nombre, String valor) {
        return parametrosRepository.getByIdtablaAndNombreAndValor(idtabla, nombre, valor);
    }
}
