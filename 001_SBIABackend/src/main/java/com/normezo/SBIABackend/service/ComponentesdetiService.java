/*
 * Serves component records to callers, turning each stored entity into a DetalleComponentedetiDto
 * whose status and type codes are named through the Parametros table and paired with an action
 * label. list and getComponenteById share the same mapping. First they look up the "ESTATUS" and
 * "TIPOCOMPONENTE" rows for the entity's codes. Then they read those rows' names and choose
 * "Desactivar" or "Activar". The remaining methods pass straight through to
 * ComponentesdetiRepository, and the class-level @Transactional runs each public call in one
 * transaction.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.DetalleComponentedetiDto;
import com.normezo.SBIABackend.entity.Componentesdeti;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.repository.ComponentesdetiRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ComponentesdetiService {
  @Autowired
  ComponentesdetiRepository componentesdetiRepository;

  @Autowired
  ParametrosRepository parametrosRepository;

  /**
   * Issues two Parametros queries per component, so the cost grows with the table. If either code
   * has no matching row, Optional.get() throws NoSuchElementException and the whole list fails.
   */
  public List<DetalleComponentedetiDto> list() {
    List<DetalleComponentedetiDto> listaComponentes = new ArrayList<>();
    String boton = "";
    // findAll yields an Iterable, so it is streamed sequentially and collected into a List before
    // the loop.
    List<Componentesdeti> componentesDeTi = (List<Componentesdeti>) StreamSupport.stream(componentesdetiRepository.findAll().spliterator(), false).collect(Collectors.toList());
    for (Componentesdeti componente : componentesDeTi) {
      Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(componente.getActivo()));
      Optional<Parametros> deTipoComponente = parametrosRepository.findByIdtablaAndValor("TIPOCOMPONENTE", String.valueOf(componente.getTipoComponente()));
      // The row was found by this very valor, so parsing it gives back the entity's own code:
      // tipoComponente 2 is queried as "2" and parses back to 2.
      int id_tipocomponente = Integer.parseInt(deTipoComponente.get().getValor());
      String tipoComponente = deTipoComponente.get().getNombre();
      int id_estatus = Integer.parseInt(deEstatus.get().getValor());
      String estatus = deEstatus.get().getNombre();
      // Only status 1 offers "Desactivar"; every other status, for example 0, offers "Activar", so
      // the label names the action the button would take.
      if (id_estatus == 1) {
        boton = "Desactivar";
      } else {
        boton =  "Activar";
      }
      DetalleComponentedetiDto detalleComponente = new DetalleComponentedetiDto(componente.getId_componentedeti(),
              componente.getNombre(),componente.getDescripcion(),id_tipocomponente,tipoComponente,componente.getUbicacion(),
              id_estatus, estatus,boton,componente.getUsuario(),componente.getFechaRegistro(),componente.getFechaModificacion());
      listaComponentes.add(detalleComponente);
    }
    return listaComponentes;
  }

  /**
   * Applies the same mapping as list to one record. An unknown id surfaces as the
   * IllegalArgumentException from getComponentedeti, not as null.
   */
  public DetalleComponentedetiDto getComponenteById(Integer id_componentedeti) {
    String boton = "";
    Componentesdeti componenteDeTi = this.getComponentedeti(id_componentedeti);
    Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(componenteDeTi.getActivo()));
    Optional<Parametros> deTipoComponente = parametrosRepository.findByIdtablaAndValor("TIPOCOMPONENTE", String.valueOf(componenteDeTi.getTipoComponente()));
    int id_estatus = Integer.parseInt(deEstatus.get().getValor());
    if (id_estatus == 1) {
      boton = "Desactivar";
    } else {
      boton = "Activar";
    }
    String estatus = deEstatus.get().getNombre();
    int id_tipocomponente = Integer.parseInt(deTipoComponente.get().getValor());
    String tipoComponente = deTipoComponente.get().getNombre();
    DetalleComponentedetiDto detalleComponentedetiDto = new DetalleComponentedetiDto(componenteDeTi.getId_componentedeti(),
            componenteDeTi.getNombre(), componenteDeTi.getDescripcion(), id_tipocomponente, tipoComponente, componenteDeTi.getUbicacion(),
            id_estatus, estatus, boton, componenteDeTi.getUsuario(), componenteDeTi.getFechaRegistro(), componenteDeTi.getFechaModificacion());
    return detalleComponentedetiDto;
  }

  /**
   * Throws instead of returning empty, for callers that treat a missing id as an error; getOne is
   * the Optional-returning alternative.
   */
  public Componentesdeti getComponentedeti(Integer id_componentedeti) {
    Componentesdeti componentesdeti = componentesdetiRepository.findById(id_componentedeti)
            .orElseThrow(() -> new IllegalArgumentException(
                    "No se encuentra canal con id: " + id_componentedeti));
    return componentesdeti;
  }

  /**
   * Returns an empty Optional for an unknown id rather than throwing.
   */
  public Optional<Componentesdeti> getOne(Integer id_componentedeti) {
    return componentesdetiRepository.findById(id_componentedeti);
  }

  public Optional<Componentesdeti> getByNombre(String nombre) {
    return componentesdetiRepository.findByNombre(nombre);
  }

  public void save(Componentesdeti componentesdeti) {
    componentesdetiRepository.save(componentesdeti);
  }

  public void delete(Integer id_componentedeti) {
    componentesdetiRepository.deleteById(id_componentedeti);
  }

  public boolean existsById(Integer id_componentedeti) {
    return componentesdetiRepository.existsById(id_componentedeti);
  }
  
  public boolean existsByNombre(String nombre) {
    return componentesdetiRepository.existsByNombre(nombre);
  }

  public long countComponentes() {
    return componentesdetiRepository.count();
  }
}
