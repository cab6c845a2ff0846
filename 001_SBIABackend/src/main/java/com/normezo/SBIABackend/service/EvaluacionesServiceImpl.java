/*
 * Manages evaluation records, both reading them into response DTOs and writing them from request
 * DTOs. Reads convert RTO values back from stored minutes and name the codes through Parametros.
 * Creates and edits resolve the master evaluation, operation line, unit and process by id, and a
 * separate call toggles an evaluation's state. Writes convert the request RTO to minutes by
 * medidaRto (1 days, 2 hours, 3 minutes) and reads divide it back, so both directions must stay in
 * step. getEvaluacion is the shared lookup that throws on an unknown id, and only
 * getEvaluacionesById catches failures, returning null instead.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.controler.EvaluacionesControler;
import com.normezo.SBIABackend.dto.requestDto.DetalleEvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.requestDto.EvaluacionesRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleEvaluacionesResponseDto;
import com.normezo.SBIABackend.entity.Evaluaciones;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.entity.Maestroevaluacion;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Proceso;
import com.normezo.SBIABackend.entity.Unidad;
import com.normezo.SBIABackend.repository.EvaluacionesRepository;
import com.normezo.SBIABackend.repository.LineaOperacionRepository;
import com.normezo.SBIABackend.repository.MaestroevaluacionesRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.ProcesoRepository;
import com.normezo.SBIABackend.repository.UnidadRepository;
import com.normezo.SBIABackend.security.service.UsuarioService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class EvaluacionesServiceImpl implements EvaluacionesService {

  @Autowired
  private UsuarioService usuarioService;
  @Autowired
  private EvaluacionesRepository evaluacionesRepository;
  @Autowired
  private MaestroevaluacionesRepository maestroEvaluacionesRepository;
  @Autowired
  private LineaOperacionRepository lineaOperacionRepository;
  @Autowired
  private ProcesoRepository procesoRepository;
  @Autowired
  private ParametrosRepository parametrosRepository;
  @Autowired
  private UnidadRepository unidadRepository;
  /**
   * Log output goes under the EvaluacionesControler category, so this service's errors appear with
   * the controller's name.
   */
  Logger logger = LoggerFactory.getLogger(EvaluacionesControler.class);
  /**
   * Evaluated once when the singleton bean is created, so it holds the startup time, not the time
   * of any request.
   */
  Date fechaActual = new Date();


  /**
   * The constructor receives only the evaluation repository. The other field-injected
   * collaborators are set after construction and cannot be used inside it.
   */
  @Autowired
  public EvaluacionesServiceImpl(EvaluacionesRepository evaluacionesRepository) {
    this.evaluacionesRepository = evaluacionesRepository;
  }


  /**
   * Delegates to UsuarioService, which decides which units belong to the user.
   */
  @Override
  public Set<Unidad> buscarUnidades(String nombreUsuario) {
    Set<Unidad> unidades = usuarioService.buscarUnidades(nombreUsuario);
    return unidades;
  }

  /**
   * Each evaluation costs two Parametros queries. A medidaRto or estado with no matching row makes
   * get() throw NoSuchElementException, and the whole listing fails.
   */
  @Override
  public List<DetalleEvaluacionesResponseDto> buscarEvaluaciones(Integer idUnidad) {
    List<Evaluaciones> evaluacionesResponseDtos = evaluacionesRepository.findEvaluacionesByUnidad(idUnidad);
    List<DetalleEvaluacionesResponseDto> detalleEvaluacionesResponseDto = new ArrayList<>();
    int rto2 = 0;
    for (Evaluaciones evaluaciones : evaluacionesResponseDtos) {
      Optional<Parametros> medida = parametrosRepository.findByIdtablaAndValor("MEDIDARTO", String.valueOf(evaluaciones.getMedidaRto()));
      String deMedida = medida.get().getNombre();
      Optional<Parametros> estado = parametrosRepository.findByIdtablaAndValor("ESTADO", String.valueOf(evaluaciones.getEstado()));
      String deEstado = estado.get().getNombre();
      // The RTO is stored in minutes; convert it back to the unit chosen (1 days, 2 hours, 3 minutes)
      if (evaluaciones.getMedidaRto() == 1)
        rto2 = evaluaciones.getRto()/60/24;
      // Integer division truncates: 90 stored minutes with medida 2 show as 1 hour, and 2000
      // minutes with medida 1 show as 1 day.
      if (evaluaciones.getMedidaRto() == 2)
        rto2 = evaluaciones.getRto()/60;
      if (evaluaciones.getMedidaRto() == 3)
        rto2 = evaluaciones.getRto();
      // Reads through the maestro, unit, operation line and process associations, so a null
      // association here raises NullPointerException.
      DetalleEvaluacionesResponseDto eval = new DetalleEvaluacionesResponseDto(
              evaluaciones.getIdEvaluacion(),
              evaluaciones.getIdMaestroEvaluacion().getIdMaestroEvaluacion(),
              evaluaciones.getIdMaestroEvaluacion().getNombreEvaluacion(),
              evaluaciones.getUnidad().getIdUnidad(),
              evaluaciones.getUnidad().getCdUnidad(),
              evaluaciones.getUnidad().getNombre(),
              evaluaciones.getLineaoperacion().getId_lineaoperacion(),
              evaluaciones.getLineaoperacion().getNombre(),
              evaluaciones.getProceso().getId_procesamiento(),
              evaluaciones.getProceso().getIdProceso(),
              evaluaciones.getProceso().getNombre(),
              rto2,
              evaluaciones.getMedidaRto(),
              deMedida,
              evaluaciones.getEstado(),
              deEstado,
              evaluaciones.getPromFact(),
              evaluaciones.getProcesoRequerido(),
              evaluaciones.getMcbo(),
              evaluaciones.getFechaEvalua(),
              evaluaciones.getUsuario(),
              evaluaciones.getFechaRegistro(),
              evaluaciones.getFechaModificacion(),
              evaluaciones.getFactor()
      );

      detalleEvaluacionesResponseDto.add(eval);
      // Reset so that a medidaRto outside 1–3 yields 0 for the next evaluation instead of carrying
      // over the previous one's value.
      rto2 = 0;
    }
    return detalleEvaluacionesResponseDto;
  }

  /**
   * Each referenced id must exist, otherwise Optional.get() throws NoSuchElementException before
   * anything is saved. The new row always starts with estado 1 and takes its dates and user from
   * the request as given.
   */
  @Override
  public Evaluaciones addEvaluaciones(EvaluacionesRequestDto evaluacionesRequestDto) {
    Evaluaciones evaluaciones = new Evaluaciones();
    Maestroevaluacion evaluac = new Maestroevaluacion();
    Optional<Maestroevaluacion> evaluac2 = maestroEvaluacionesRepository.findById(evaluacionesRequestDto.getIdMaestroEvaluacion());
    evaluaciones.setIdMaestroEvaluacion(evaluac2.get());
    LineaOperacion linea = new LineaOperacion();
    Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(evaluacionesRequestDto.getId_lineaoperacion());
    evaluaciones.setLineaoperacion(linea2.get());
    Unidad unidad = new Unidad();
    Optional<Unidad> unidad2 = unidadRepository.findById(evaluacionesRequestDto.getIdUnidad());
    evaluaciones.setUnidad(unidad2.get());
    Proceso proceso = new Proceso();
    Optional<Proceso> proceso2 = procesoRepository.findById(evaluacionesRequestDto.getId_procesamiento());
    evaluaciones.setProceso(proceso2.get());
    // Stays 0 when medidaRto is not 1, 2 or 3. Example: 2 days becomes 2 * 24 * 60 = 2880 minutes.
    // Values above 1,491,308 days exceed the int range and wrap.
    int rto = 0;
    // Convert the RTO to minutes (1 days, 2 hours, 3 minutes)
    if (evaluacionesRequestDto.getMedidaRto() == 1)
      rto = evaluacionesRequestDto.getRto() * 24 * 60;
    if (evaluacionesRequestDto.getMedidaRto() == 2)
      rto = evaluacionesRequestDto.getRto() * 60;
    if (evaluacionesRequestDto.getMedidaRto() == 3)
      rto = evaluacionesRequestDto.getRto();
    evaluaciones.setRto(rto);
    evaluaciones.setMedidaRto(evaluacionesRequestDto.getMedidaRto());
    evaluaciones.setEstado(1);
    evaluaciones.setPromFact(evaluacionesRequestDto.getPromFact());
    evaluaciones.setMcbo(evaluacionesRequestDto.getMcbo());
    evaluaciones.setProcesoRequerido(evaluacionesRequestDto.getProcesoRequerido());
    evaluaciones.setFechaEvalua(evaluacionesRequestDto.getFechaEvalua());
    evaluaciones.setFechaModificacion(evaluacionesRequestDto.getFechaModificacion());
    evaluaciones.setFechaRegistro(evaluacionesRequestDto.getFechaRegistro());
    evaluaciones.setUsuario(evaluacionesRequestDto.getUsuario());
    evaluaciones.setFactor(evaluacionesRequestDto.getFactores());
    return evaluacionesRepository.save(evaluaciones);
  }

  @Override
  public boolean existsById(Integer idEvaluacion) {
    return evaluacionesRepository.existsById(idEvaluacion);
  }


  /**
   * Returns null on any failure, including an unknown id. The IllegalArgumentException from
   * getEvaluacion is caught by the generic handler and only logged, so callers must check for
   * null.
   */
  @Override
  public DetalleEvaluacionesResponseDto getEvaluacionesById(Integer idEvaluacion) {
    try {
      Evaluaciones evaluacion = this.getEvaluacion(idEvaluacion);
      Optional<Parametros> rto = parametrosRepository.findByIdtablaAndValor("MEDIDARTO", String.valueOf(evaluacion.getMedidaRto()));
      int valorLC = evaluacion.getMedidaRto();
      // A medidaRto with no MEDIDARTO row aborts the read with a logged message and a null result.
      if (!rto.isPresent())
        throw new Exception("El par\u00e1metro MEDIARTO no es existe valor no encontrado: " + String.valueOf(evaluacion.getMedidaRto()));
      String deMedidaRto = rto.get().getNombre();
      Optional<Parametros> procesoRequeri = parametrosRepository.findByIdtablaAndValor("PROCESOREQUERIDO", String.valueOf(evaluacion.getProcesoRequerido()));
      int valorLC2 = evaluacion.getProcesoRequerido();
      if (!procesoRequeri.isPresent())
        throw new Exception("El par\u00e1metro PROCESOREQUERIDO no es existe valor no encontrado: " + String.valueOf(evaluacion.getProcesoRequerido()));
      String deProcesoRequerido = procesoRequeri.get().getNombre();
      Optional<Parametros> estado = parametrosRepository.findByIdtablaAndValor("ESTADO", String.valueOf(evaluacion.getEstado()));
      int estad = evaluacion.getEstado();
      // Unlike the two checks above, this tests the stored code, not the lookup. Estado 0 is
      // rejected, while a nonzero code without an ESTADO row makes get() throw
      // NoSuchElementException, which the generic catch also turns into null.
      if (estad == 0)
        throw new Exception("El par\u00e1metro ESTADO no es existe valor no encontrado: " + String.valueOf(evaluacion.getEstado()));
      String deEstado = estado.get().getNombre();
      int rto2 = 0;
      // Applies the same minutes-to-unit division as buscarEvaluaciones, with the same truncation.
      if (evaluacion.getMedidaRto() == 1)
        rto2 = evaluacion.getRto() / 60 / 24;
      if (evaluacion.getMedidaRto() == 2)
        rto2 = evaluacion.getRto() / 60;
      if (evaluacion.getMedidaRto() == 3)
        rto2 = evaluacion.getRto();
      DetalleEvaluacionesResponseDto detalleEvaluacionesResponseDto = new DetalleEvaluacionesResponseDto(
              evaluacion.getIdEvaluacion(),
              evaluacion.getIdMaestroEvaluacion().getIdMaestroEvaluacion(),
              evaluacion.getIdMaestroEvaluacion().getNombreEvaluacion(),
              evaluacion.getUnidad().getIdUnidad(),
              evaluacion.getUnidad().getCdUnidad(),
              evaluacion.getUnidad().getNombre(),
              evaluacion.getLineaoperacion().getId_lineaoperacion(),
              evaluacion.getLineaoperacion().getNombre(),
              evaluacion.getProceso().getId_procesamiento(),
              evaluacion.getProceso().getIdProceso(),
              evaluacion.getProceso().getNombre(),
              rto2,
              evaluacion.getMedidaRto(),
              deMedidaRto,
              evaluacion.getEstado(),
              deEstado,
              evaluacion.getPromFact(),
              evaluacion.getProcesoRequerido(),
              evaluacion.getMcbo(),
              evaluacion.getFechaEvalua(),
              evaluacion.getUsuario(),
              evaluacion.getFechaRegistro(),
              evaluacion.getFechaModificacion(),
              evaluacion.getFactor()
      );
      return detalleEvaluacionesResponseDto;
    } catch (DataAccessException ex) {
      logger.error(ex.getMessage());
      return null;
    } catch (Exception e) {
      logger.error(e.getMessage());
      return null;
    }
  }


  /**
   * Shared lookup for the read, toggle and edit paths; an unknown id throws
   * IllegalArgumentException.
   */
  @Override
  public Evaluaciones getEvaluacion(Integer idEvaluacion) {
    Evaluaciones evaluaciones = evaluacionesRepository.findById(idEvaluacion)
            .orElseThrow(() -> new IllegalArgumentException(
                    "No se encuentra la evaluaci\u00f3n con id: " + idEvaluacion));
    return evaluaciones;
  }

  /**
   * Toggles rather than only closing: estado 1 becomes 2, and 2 or any other value becomes 1. A
   * second call on a closed evaluation therefore reopens it.
   */
  @Override
  public Evaluaciones cerrarEvaluaciones(EvaluacionesRequestDto evaluacionesRequestDto, Integer idEvaluacion) {
    Evaluaciones evaluacion = this.getEvaluacion(idEvaluacion);
    if(evaluacion.getEstado()== 1)
    evaluacion.setEstado(2);
    else
      evaluacion.setEstado(1);
    return evaluacionesRepository.save(evaluacion);
  }

  /**
   * An overwrite from the request: every listed field is replaced, fechaRegistro is kept and
   * fechaModificacion is the server time; the referenced ids must exist or get() throws.
   */
  @Override
  public Evaluaciones editEvaluaciones(DetalleEvaluacionesRequestDto evaluacionesRequestDto, Integer idEvaluacion) {
    Evaluaciones evaluaciones = this.getEvaluacion(idEvaluacion);
    Maestroevaluacion evaluac = new Maestroevaluacion();
    Optional<Maestroevaluacion> evaluac2 = maestroEvaluacionesRepository.findById(evaluacionesRequestDto.getIdMaestroEvaluacion());
    evaluaciones.setIdMaestroEvaluacion(evaluac2.get());
    LineaOperacion linea = new LineaOperacion();
    Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(evaluacionesRequestDto.getId_lineaoperacion());
    evaluaciones.setLineaoperacion(linea2.get());
    Unidad unidad = new Unidad();
    Optional<Unidad> unidad2 = unidadRepository.findById(evaluacionesRequestDto.getIdUnidad());
    evaluaciones.setUnidad(unidad2.get());
    Proceso proceso = new Proceso();
    Optional<Proceso> proceso2 = procesoRepository.findById(evaluacionesRequestDto.getId_procesamiento());
    evaluaciones.setProceso(proceso2.get());
    // Uses the same minutes conversion as addEvaluaciones, left at 0 for a medidaRto outside 1–3;
    // 3 hours becomes 180.
    int rto2 = 0;
    if (evaluacionesRequestDto.getMedidaRto() == 1)
      rto2 = evaluacionesRequestDto.getRto() * 60 * 24;
    if (evaluacionesRequestDto.getMedidaRto() == 2)
      rto2 = evaluacionesRequestDto.getRto() * 60;
    if (evaluacionesRequestDto.getMedidaRto() == 3)
      rto2 = evaluacionesRequestDto.getRto() ;
    evaluaciones.setRto(rto2);
    evaluaciones.setMedidaRto(evaluacionesRequestDto.getMedidaRto());
    // Editing reopens the evaluation: estado returns to 1 even after cerrarEvaluaciones set it to
    // 2.
    evaluaciones.setEstado(1);
    evaluaciones.setPromFact(evaluacionesRequestDto.getPromFact());
    evaluaciones.setMcbo(evaluacionesRequestDto.getMcbo());
    evaluaciones.setProcesoRequerido(evaluacionesRequestDto.getProcesoRequerido());
    evaluaciones.setFechaEvalua(evaluacionesRequestDto.getFechaEvalua());
    evaluaciones.setFechaModificacion(new Date());
    evaluaciones.setUsuario(evaluacionesRequestDto.getUsuario());
    evaluaciones.setFactor(evaluacionesRequestDto.getFactores());
    return evaluacionesRepository.save(evaluaciones);
  }

  @Override
  public long countEvaluaciones() {
    return evaluacionesRepository.count();
  }


  @Override
  public long countEvaluacionesAbiertas(Integer idUnidad) {
    // The repository query yields the count directly, so what counts as open is defined in that
    // query.
    return evaluacionesRepository.findEvaluacionesByUnidadAbiertas(idUnidad);
  }

  @Override
  public boolean validarUltimaEvaluacionAbierta(Integer idEvaluacion, Integer idUnidad) {
    // true when the evaluation is not the most recent one of the unit
    Optional<Evaluaciones> evaluacionMaximo = evaluacionesRepository.findByEvaluacionesWithMaxIdEvaluacion(idUnidad);
    // get() throws NoSuchElementException when the unit has no evaluation at all.
    if (idEvaluacion != evaluacionMaximo.get().getIdEvaluacion())
      return true;
    return false;
  }

}
