/*
 * Spring service that creates, reads, edits and soft-deletes Proceso entities through
 * ProcesoRepository, with three other repositories for related data. getProcesos and
 * getProcesoById turn a process's numeric activo, tipoProceso and procesoRemoto codes into labels.
 * They look these up in the parameter table under the ESTATUS, TIPOPROCESO and PROCESOREMOTO
 * groups, then add an action caption, the line of operation and the channels to a
 * DetalleProcesoResponseDto. Writes either save explicitly or change a managed entity inside the
 * class-wide transaction, so the change is flushed at commit. getProceso is the shared lookup that
 * turns an unknown id into IllegalArgumentException.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Mapper;
import com.normezo.SBIABackend.dto.requestDto.DetalleProcesoRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProcesoRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProcesoResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ProcesoResponseDto;
import com.normezo.SBIABackend.entity.Canal;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Proceso;
import com.normezo.SBIABackend.repository.CanalRepository;
import com.normezo.SBIABackend.repository.LineaOperacionRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.ProcesoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ProcesoServiceImpl implements ProcesoService {

    /**
     * Assigned by the constructor below; the other three repositories are filled by field
     * injection after construction.
     */
    @Autowired
    private ProcesoRepository procesoRepository;

    @Autowired
    private CanalRepository canalRepository;

    @Autowired
    private ParametrosRepository parametrosRepository;

    @Autowired
    private LineaOperacionRepository lineaOperacionRepository;



    @Autowired
    public ProcesoServiceImpl(ProcesoRepository procesoRepository){
        this.procesoRepository = procesoRepository;
    }

    @Override
    public ProcesoResponseDto addProceso(ProcesoRequestDto procesoRequestDto) {

        Proceso proceso = new Proceso();

        // Every field of the request is copied one to one, including the caller-supplied
        // fechaRegistro and fechaModificacion.
        proceso.setIdProceso(procesoRequestDto.getIdProceso());
        proceso.setNombre(procesoRequestDto.getNombre());
        proceso.setDescripcion(procesoRequestDto.getDescripcion());
        proceso.setProcesoRemoto(procesoRequestDto.getProcesoRemoto());
        proceso.setTipoProceso(procesoRequestDto.getTipoProceso());
        proceso.setActivo(procesoRequestDto.getActivo());
        proceso.setUsuario(procesoRequestDto.getUsuario());
        proceso.setFechaRegistro(procesoRequestDto.getFechaRegistro());
        proceso.setFechaModificacion(procesoRequestDto.getFechaModificacion());

        // A new LineaOperacion object is filled with the loaded row's id and values and attached
        // to the process, rather than linking the loaded entity itself.
        LineaOperacion linea = new LineaOperacion();
        // Requires an existing line of operation with the request's id; otherwise get() throws
        // NoSuchElementException before anything is saved.
        Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(procesoRequestDto.getIdLineaoperacion());
        linea.setId_lineaoperacion(linea2.get().getId_lineaoperacion());
        linea.setNombre(linea2.get().getNombre());
        linea.setActivo(linea2.get().getActivo());
        linea.setFechaModificacion(linea2.get().getFechaModificacion());
        linea.setFechaRegistro(linea2.get().getFechaRegistro());
        linea.setUsuario(linea2.get().getUsuario());

        proceso.setLineaOperacion(linea);

        procesoRepository.save(proceso);
        // The response is built from the object passed to save, not from save's return value.
        return Mapper.procesotoProcesoResponseDto(proceso);
    }

    /**
     * Same field copy as addProceso, but this method sets no line of operation and makes no
     * repository lookup.
     */
    @Override
    public ProcesoResponseDto addProcesoCanal(ProcesoRequestDto procesoRequestDto) {

        Proceso proceso = new Proceso();


        proceso.setIdProceso(procesoRequestDto.getIdProceso());
        proceso.setNombre(procesoRequestDto.getNombre());
        proceso.setProcesoRemoto(procesoRequestDto.getProcesoRemoto());
        proceso.setActivo(procesoRequestDto.getActivo());
        proceso.setTipoProceso(procesoRequestDto.getTipoProceso());

        proceso.setDescripcion(procesoRequestDto.getDescripcion());
        proceso.setUsuario(procesoRequestDto.getUsuario());
        proceso.setFechaModificacion(procesoRequestDto.getFechaModificacion());
        proceso.setFechaRegistro(procesoRequestDto.getFechaRegistro());

        procesoRepository.save(proceso);
        return Mapper.procesotoProcesoResponseDto(proceso);
    }

    @Override
    public List<DetalleProcesoResponseDto> getProcesos() {
        List<DetalleProcesoResponseDto> listaDetalleProcesos = new ArrayList<>();
        List<Proceso> procesos = StreamSupport.stream(procesoRepository.findAll().spliterator(), false).collect(Collectors.toList());
        for (Proceso proceso: procesos){
            // Three parameter-table lookups per process, each matching valor to the string form of
            // a code: activo under ESTATUS, tipoProceso under TIPOPROCESO and procesoRemoto under
            // PROCESOREMOTO. A list of n processes costs 3n extra queries.
            Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",String.valueOf(proceso.getActivo()));
            Optional<Parametros> deTipoProceso = parametrosRepository.findByIdtablaAndValor("TIPOPROCESO",String.valueOf(proceso.getTipoProceso()));
            Optional<Parametros> deProcesoRemoto = parametrosRepository.findByIdtablaAndValor("PROCESOREMOTO",String.valueOf(proceso.getProcesoRemoto()));

            // All three rows must exist, or get() throws NoSuchElementException and the whole list
            // fails. Since valor matched the code, the parsed ids equal the codes: activo 2 gives
            // "2", then id 2, the label from that ESTATUS row, and caption Activar.
            int id_estatus =Integer.parseInt( deEstatus.get().getValor());
            String boton;
            if (id_estatus ==1){
                boton = "Desactivar";

            }else {
                boton = "Activar";

            }
            String estatus = deEstatus.get().getNombre();

            int id_tipoproceso =Integer.parseInt( deTipoProceso.get().getValor());
            String tipoproceso = deTipoProceso.get().getNombre();

            int id_procesoremoto =Integer.parseInt( deProcesoRemoto.get().getValor());
            String procesoremoto = deProcesoRemoto.get().getNombre();

            // Channels are passed on as the set held by the process entity.
            Set<Canal> canales = proceso.getCanales();


            // The line of operation's id and name come straight from the process's association.
            DetalleProcesoResponseDto detalleProceso = new DetalleProcesoResponseDto(proceso.getId_procesamiento(), proceso.getIdProceso(), proceso.getNombre(), proceso.getDescripcion(), id_procesoremoto, procesoremoto, id_tipoproceso, tipoproceso, id_estatus, estatus, boton, proceso.getUsuario(), proceso.getFechaRegistro(), proceso.getFechaModificacion(), proceso.getLineaOperacion().getId_lineaoperacion(), proceso.getLineaOperacion().getNombre(), canales);

            listaDetalleProcesos.add(detalleProceso);
        }

        return listaDetalleProcesos;
    }

    @Override
    public DetalleProcesoResponseDto getProcesoById(Integer id_procesamiento) {
        String boton ="";
        // An unknown id throws IllegalArgumentException here, before any parameter lookup runs.
        Proceso proceso = getProceso(id_procesamiento);
        Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS",String.valueOf(proceso.getActivo()));
        Optional<Parametros> deTipoProceso = parametrosRepository.findByIdtablaAndValor("TIPOPROCESO",String.valueOf(proceso.getTipoProceso()));
        Optional<Parametros> deProcesoRemoto = parametrosRepository.findByIdtablaAndValor("PROCESOREMOTO",String.valueOf(proceso.getProcesoRemoto()));


        int id_estatus =Integer.parseInt( deEstatus.get().getValor());
        String estatus = deEstatus.get().getNombre();
        // Same caption rule as getProcesos: status 1 offers Desactivar, anything else offers
        // Activar.
        if (id_estatus ==1){
            boton = "Desactivar";

        }else {
            boton = "Activar";

        }
        int id_tipoproceso =Integer.parseInt( deTipoProceso.get().getValor());
        String tipoproceso = deTipoProceso.get().getNombre();

        int id_procesoremoto =Integer.parseInt( deProcesoRemoto.get().getValor());
        String procesoremoto = deProcesoRemoto.get().getNombre();

        Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(proceso.getLineaOperacion().getId_lineaoperacion());

        Set<Canal> canales = proceso.getCanales();

        DetalleProcesoResponseDto detalleProcesoResponseDto = new DetalleProcesoResponseDto(proceso.getId_procesamiento(), proceso.getIdProceso(), proceso.getNombre(), proceso.getDescripcion(), id_procesoremoto, procesoremoto, id_tipoproceso, tipoproceso, id_estatus, estatus, boton, proceso.getUsuario(), proceso.getFechaRegistro(), proceso.getFechaModificacion(),  proceso.getLineaOperacion().getId_lineaoperacion(), proceso.getLineaOperacion().getNombre(), canales);


        return detalleProcesoResponseDto;
    }

    @Override
    public Proceso getProceso(Integer id_procesamiento) {
        // Shared by the by-id read, delete, edit and line-of-operation methods, so they all fail
        // the same way on an unknown id. For example, id 7 gives IllegalArgumentException with
        // "Proceso con id: 7 no puede ser encontrado".
        Proceso proceso = procesoRepository.findById(id_procesamiento).orElseThrow(() -> new IllegalArgumentException("Proceso con id: " + id_procesamiento + " no puede ser encontrado"));
        return proceso;

    }

    @Override
    public ProcesoResponseDto deleteProceso(Integer id_procesamiento) {
        // Does not delete: sets activo to 2 (inactive) on the managed entity, which is written at
        // commit.
        Proceso proceso = getProceso(id_procesamiento);
        proceso.setActivo(2);
        // Afterwards getProcesos and getProcesoById show the caption Activar for this process,
        // because 2 is not 1.
        return Mapper.procesotoProcesoResponseDto(proceso);
    }

    @Override
    public Proceso editProceso(Integer id_procesamiento, DetalleProcesoRequestDto procesoRequestDto) {
        // Every listed field is replaced with the request's value, fechaRegistro included;
        // idProceso is left as it was.
        Proceso procesoToEdit = getProceso(id_procesamiento);
        procesoToEdit.setNombre(procesoRequestDto.getNombre());
        procesoToEdit.setDescripcion(procesoRequestDto.getDescripcion());
        procesoToEdit.setProcesoRemoto(procesoRequestDto.getProcesoRemoto());
        procesoToEdit.setTipoProceso(procesoRequestDto.getTipoProceso());

        procesoToEdit.setActivo(procesoRequestDto.getActivo());
        procesoToEdit.setUsuario(procesoRequestDto.getUsuario());
        procesoToEdit.setFechaRegistro(procesoRequestDto.getFechaRegistro());
        procesoToEdit.setFechaModificacion(procesoRequestDto.getFechaModificacion());

        // Unlike addProceso, the loaded LineaOperacion entity itself is linked. An unknown id
        // makes get() throw NoSuchElementException.
        Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(procesoRequestDto.getIdLineaoperacion());
        procesoToEdit.setLineaOperacion(linea2.get());

        // The channel set is replaced wholesale by the request's set, not merged with the existing
        // one.
        procesoToEdit.setCanales(procesoRequestDto.getCanales());

        // Returns the saved entity rather than a DTO, unlike the other write methods here.
        return procesoRepository.save(procesoToEdit);
    }

    @Override
    public Optional<Proceso> findByNombre(ProcesoRequestDto procesoRequestDto) {
        // Passes the whole request object to the repository's findByNombre overload that takes a
        // ProcesoRequestDto.
        return procesoRepository.findByNombre(procesoRequestDto);
    }

    @Override
    public boolean existsByNombre(String nombre) {
        return procesoRepository.existsByNombre(nombre);
    }

    @Override
    public boolean existsByidProceso(String idProceso) {
        return procesoRepository.existsByidProceso(idProceso);
    }

    @Override
    public void save(Proceso proceso) {
        procesoRepository.save(proceso);
    }

    @Override
    public boolean existsById(Integer id_procesamiento) {
        return procesoRepository.existsById(id_procesamiento);
    }

    @Override
    public Optional<Proceso> getByidProceso(String idProceso) {
        return procesoRepository.findByidProceso(idProceso);
    }

    @Override
    public Optional<Proceso> getByNombre(String nombre) {
        return procesoRepository.findByNombre(nombre);
    }

    public Optional<Proceso> getOne(int id_procesamiento) {
        Optional<Proceso> proceso = procesoRepository.findById(id_procesamiento);
        return proceso;
    }

    @Override
    public LineaOperacionResponseDto getLineaOperacionProcesoById(Integer id_procesamiento) {

        Proceso proceso = getProceso(id_procesamiento);

        LineaOperacionResponseDto lineaOperacionResponseDto = new LineaOperacionResponseDto();

        // Reloads the line of operation by the id held in the process's association and copies its
        // six fields into a new DTO. A missing row makes get() throw NoSuchElementException.
        Optional<LineaOperacion> linea2 = lineaOperacionRepository.findById(proceso.getLineaOperacion().getId_lineaoperacion());
        lineaOperacionResponseDto.setId_lineaoperacion(linea2.get().getId_lineaoperacion());
        lineaOperacionResponseDto.setNombre(linea2.get().getNombre());
        lineaOperacionResponseDto.setActivo(linea2.get().getActivo());
        lineaOperacionResponseDto.setFechaModificacion(linea2.get().getFechaModificacion());
        lineaOperacionResponseDto.setFechaRegistro(linea2.get().getFechaRegistro());
        lineaOperacionResponseDto.setUsuario(linea2.get().getUsuario());


        return lineaOperacionResponseDto;
    }

    @Override
    public Optional<Proceso> getOne(Integer id_procesamiento) {
        return Optional.empty();
    }


    @Override
    public long countProceso() {
        // Counts every process row, including those soft-deleted with activo 2.
        return procesoRepository.count();
    }
}
