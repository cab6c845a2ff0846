/*
 * Runs the supplier (Proveedores) use cases over ProveedoresRepository and ParametrosRepository:
 * creation and full edits copy every request field onto the entity and then back into a response
 * DTO. The two read paths (all suppliers, or one by id) turn each coded column into a pair: the
 * parsed valor and the display nombre of the Parametros row filed under a fixed idtabla key such
 * as ESTATUS or SOPORTA. Plain lookups, existence checks and a count go straight to the
 * repository. Class-level @Transactional puts each public call in its own transaction, so the
 * edits on a loaded entity and its save commit together.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.requestDto.DetalleProveedoresRequestDto;
import com.normezo.SBIABackend.dto.requestDto.ProveedoresRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleProveedoresResponseDto;
import com.normezo.SBIABackend.dto.responseDto.ProveedoresResponseDto;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.entity.Proveedores;
import com.normezo.SBIABackend.repository.ParametrosRepository;
import com.normezo.SBIABackend.repository.ProveedoresRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Being a Spring singleton, one instance and its fields are shared by every request, so any
 * per-call data must stay in local variables.
 */
@Service
@Transactional
public class ProveedoresServiceImpl implements ProveedoresService{
    @Autowired
    private ProveedoresRepository proveedoresRepository;
    @Autowired
    private ParametrosRepository parametrosRepository;

    /**
     * Set once, when the bean is built, so it holds the time the service was created rather than
     * the time of any later request.
     */
    Date fechaActual = new Date();

    @Autowired
    public ProveedoresServiceImpl(ProveedoresRepository proveedoresRepository, ParametrosRepository parametrosRepository){
        this.proveedoresRepository = proveedoresRepository;
        this.parametrosRepository = parametrosRepository;
    }

    /**
     * Maps the request field by field onto a new entity with no validation, defaulting or server
     * timestamps, so fechaRegistro and fechaModificacion are whatever the caller sent. The
     * response is copied from the entity that save returns. idProveedores is not among the fields
     * the response receives.
     */
    @Override
    public ProveedoresResponseDto addProveedores(ProveedoresRequestDto proveedoresRequestDto) {

        // A new entity has no id yet, so saving it inserts a row rather than updating one.
        Proveedores proveedores = new Proveedores();

        proveedores.setCdProveedores(proveedoresRequestDto.getCdProveedores());
        proveedores.setNombre(proveedoresRequestDto.getNombre());
        proveedores.setDescripcion(proveedoresRequestDto.getDescripcion());
        proveedores.setRuc(proveedoresRequestDto.getRuc());
        proveedores.setActivo(proveedoresRequestDto.getActivo());
        proveedores.setTipoProveedores(proveedoresRequestDto.getTipoProveedores());
        proveedores.setSoporta(proveedoresRequestDto.getSoporta());
        proveedores.setInfoContrato(proveedoresRequestDto.getInfoContrato());
        proveedores.setEmpRelacionado(proveedoresRequestDto.getEmpRelacionado());
        proveedores.setPoseeContraProvee(proveedoresRequestDto.getPoseeContraProvee());
        proveedores.setNombreContraProvee(proveedoresRequestDto.getNombreContraProvee());
        proveedores.setSoportaSol(proveedoresRequestDto.getSoportaSol());
        proveedores.setTiempoAtenc(proveedoresRequestDto.getTiempoAtenc());
        proveedores.setTiempoResp(proveedoresRequestDto.getTiempoResp());
        proveedores.setProcesaDatos(proveedoresRequestDto.getProcesaDatos());
        proveedores.setTmrpoProv(proveedoresRequestDto.getTmrpoProv());
        proveedores.setTmrtoProv(proveedoresRequestDto.getTmrtoProv());
        proveedores.setPoseeBCP(proveedoresRequestDto.getPoseeBCP());
        proveedores.setTelefonos(proveedoresRequestDto.getTelefonos());
        proveedores.setContactos(proveedoresRequestDto.getContactos());
        proveedores.setCorreos(proveedoresRequestDto.getCorreos());
        // Both dates come straight from the request; a caller that omits them stores nulls.
        proveedores.setFechaModificacion(proveedoresRequestDto.getFechaModificacion());
        proveedores.setFechaRegistro(proveedoresRequestDto.getFechaRegistro());


        proveedores.setUsuario(proveedoresRequestDto.getUsuario());

        proveedoresRepository.save(proveedores);
        Proveedores proveedores2 = proveedoresRepository.save(proveedores);

        ProveedoresResponseDto proveedoresResponseDto = new ProveedoresResponseDto();

        // Read from the instance returned by save, which holds the persisted state, rather than
        // from the request.
        proveedoresResponseDto.setCdProveedores(proveedores2.getCdProveedores());
        proveedoresResponseDto.setNombre(proveedores2.getNombre());
        proveedoresResponseDto.setDescripcion(proveedores2.getDescripcion());
        proveedoresResponseDto.setRuc(proveedores2.getRuc());
        proveedoresResponseDto.setActivo(proveedores2.getActivo());
        proveedoresResponseDto.setTipoProveedores(proveedores2.getTipoProveedores());
        proveedoresResponseDto.setSoporta(proveedores2.getSoporta());
        proveedoresResponseDto.setInfoContrato(proveedores2.getInfoContrato());
        proveedoresResponseDto.setEmpRelacionado(proveedores2.getEmpRelacionado());
        proveedoresResponseDto.setPoseeContraProvee(proveedores2.getPoseeContraProvee());
        proveedoresResponseDto.setNombreContraProvee(proveedores2.getNombreContraProvee());
        proveedoresResponseDto.setSoportaSol(proveedores2.getSoportaSol());
        proveedoresResponseDto.setTiempoAtenc(proveedores2.getTiempoAtenc());
        proveedoresResponseDto.setTiempoResp(proveedores2.getTiempoResp());
        proveedoresResponseDto.setProcesaDatos(proveedores2.getProcesaDatos());
        proveedoresResponseDto.setTmrpoProv(proveedores2.getTmrpoProv());
        proveedoresResponseDto.setTmrtoProv(proveedores2.getTmrtoProv());
        proveedoresResponseDto.setPoseeBCP(proveedores2.getPoseeBCP());
        proveedoresResponseDto.setTelefonos(proveedores2.getTelefonos());
        proveedoresResponseDto.setContactos(proveedores2.getContactos());
        proveedoresResponseDto.setCorreos(proveedores2.getCorreos());
        proveedoresResponseDto.setFechaModificacion(proveedores2.getFechaModificacion());
        proveedoresResponseDto.setFechaRegistro(proveedores2.getFechaRegistro());
        proveedoresResponseDto.setUsuario(proveedores2.getUsuario());

        return proveedoresResponseDto;
    }

    /**
     * Full replace, not a patch: every column but fechaRegistro is overwritten from the request,
     * so a field left null in the request becomes null in the row.
     */
    @Override
    public DetalleProveedoresResponseDto editProveedores(Integer idProveedores, DetalleProveedoresRequestDto detalleProveedoresRequestDto) {

        // JPA getOne returns a lazy reference without querying. An id with no row only fails, with
        // EntityNotFoundException, when the first setter below forces the load.
        Proveedores proveedores = proveedoresRepository.getOne(idProveedores);


        proveedores.setCdProveedores(detalleProveedoresRequestDto.getCdProveedores());
        proveedores.setNombre(detalleProveedoresRequestDto.getNombre());
        proveedores.setDescripcion(detalleProveedoresRequestDto.getDescripcion());
        proveedores.setRuc(detalleProveedoresRequestDto.getRuc());
        proveedores.setActivo(detalleProveedoresRequestDto.getActivo());
        proveedores.setTipoProveedores(detalleProveedoresRequestDto.getTipoProveedores());
        proveedores.setSoporta(detalleProveedoresRequestDto.getSoporta());
        proveedores.setInfoContrato(detalleProveedoresRequestDto.getInfoContrato());
        proveedores.setEmpRelacionado(detalleProveedoresRequestDto.getEmpRelacionado());
        proveedores.setPoseeContraProvee(detalleProveedoresRequestDto.getPoseeContraProvee());
        proveedores.setNombreContraProvee(detalleProveedoresRequestDto.getNombreContraProvee());
        proveedores.setSoportaSol(detalleProveedoresRequestDto.getSoportaSol());
        proveedores.setTiempoAtenc(detalleProveedoresRequestDto.getTiempoAtenc());
        proveedores.setTiempoResp(detalleProveedoresRequestDto.getTiempoResp());
        proveedores.setProcesaDatos(detalleProveedoresRequestDto.getProcesaDatos());
        proveedores.setTmrpoProv(detalleProveedoresRequestDto.getTmrpoProv());
        proveedores.setTmrtoProv(detalleProveedoresRequestDto.getTmrtoProv());
        proveedores.setPoseeBCP(detalleProveedoresRequestDto.getPoseeBCP());
        proveedores.setTelefonos(detalleProveedoresRequestDto.getTelefonos());
        proveedores.setContactos(detalleProveedoresRequestDto.getContactos());
        proveedores.setCorreos(detalleProveedoresRequestDto.getCorreos());
        // Taken from the request like every other field, so the caller is responsible for stamping
        // the modification date.
        proveedores.setFechaModificacion(detalleProveedoresRequestDto.getFechaModificacion());

        proveedores.setUsuario(detalleProveedoresRequestDto.getUsuario());

        // Within the surrounding transaction the managed entity's changes would also be flushed at
        // commit; save makes the write explicit.
        proveedoresRepository.save(proveedores);

        // The id is not copied into this DTO; fechaRegistro is read back from the stored row,
        // which this method left untouched.
        DetalleProveedoresResponseDto proveedoresResponseDto = new DetalleProveedoresResponseDto();
        proveedoresResponseDto.setCdProveedores(proveedores.getCdProveedores());
        proveedoresResponseDto.setNombre(proveedores.getNombre());
        proveedoresResponseDto.setDescripcion(proveedores.getDescripcion());
        proveedoresResponseDto.setRuc(proveedores.getRuc());
        proveedoresResponseDto.setActivo(proveedores.getActivo());
        proveedoresResponseDto.setTipoProveedores(proveedores.getTipoProveedores());
        proveedoresResponseDto.setSoporta(proveedores.getSoporta());
        proveedoresResponseDto.setInfoContrato(proveedores.getInfoContrato());
        proveedoresResponseDto.setEmpRelacionado(proveedores.getEmpRelacionado());
        proveedoresResponseDto.setPoseeContraProvee(proveedores.getPoseeContraProvee());
        proveedoresResponseDto.setNombreContraProvee(proveedores.getNombreContraProvee());
        proveedoresResponseDto.setSoportaSol(proveedores.getSoportaSol());
        proveedoresResponseDto.setTiempoAtenc(proveedores.getTiempoAtenc());
        proveedoresResponseDto.setTiempoResp(proveedores.getTiempoResp());
        proveedoresResponseDto.setProcesaDatos(proveedores.getProcesaDatos());
        proveedoresResponseDto.setTmrpoProv(proveedores.getTmrpoProv());
        proveedoresResponseDto.setTmrtoProv(proveedores.getTmrtoProv());
        proveedoresResponseDto.setPoseeBCP(proveedores.getPoseeBCP());
        proveedoresResponseDto.setTelefonos(proveedores.getTelefonos());
        proveedoresResponseDto.setContactos(proveedores.getContactos());
        proveedoresResponseDto.setCorreos(proveedores.getCorreos());
        proveedoresResponseDto.setFechaModificacion(proveedores.getFechaModificacion());
        proveedoresResponseDto.setFechaRegistro(proveedores.getFechaRegistro());
        proveedoresResponseDto.setUsuario(proveedores.getUsuario());

        return proveedoresResponseDto;
    }

    /**
     * Builds one detail DTO per supplier, each enriched by eight Parametros lookups, so N
     * suppliers cost 1 + 8N queries (for example, 10 suppliers give 81). A supplier whose code has
     * no matching Parametros row stops the whole list with an exception instead of skipping that
     * supplier.
     */
    @Override
    public List<DetalleProveedoresResponseDto> getProveedores() {

        List<DetalleProveedoresResponseDto> listaDetalleProveedores = new ArrayList<>();

        // Wrapping the Iterable from findAll in a sequential stream gives a List whatever
        // collection type the repository returns.
        List<Proveedores> proveedores = StreamSupport.stream(proveedoresRepository.findAll().spliterator(), false).collect(Collectors.toList());

        for(Proveedores proveedor: proveedores){

            // Each code is turned into text with String.valueOf before matching Parametros.valor.
            // A stored 2 becomes "2", and a null code becomes the literal "null", which matches
            // only a valor spelled that way.
            Optional<Parametros> activo = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(proveedor.getActivo()));
            Optional<Parametros> tipoProveedor = parametrosRepository.findByIdtablaAndValor("TIPOPROVEEDORES", String.valueOf(proveedor.getTipoProveedores()));
            Optional<Parametros> soporta = parametrosRepository.findByIdtablaAndValor("SOPORTA", String.valueOf(proveedor.getSoporta()));
            Optional<Parametros> empRelacionado = parametrosRepository.findByIdtablaAndValor("EMPRELACIONADO", String.valueOf(proveedor.getEmpRelacionado()));
            Optional<Parametros> proveedorContra = parametrosRepository.findByIdtablaAndValor("POSEECONTRAPROVEE", String.valueOf(proveedor.getPoseeContraProvee()));
            Optional<Parametros> soportaSol = parametrosRepository.findByIdtablaAndValor("SOPORTASOL", String.valueOf(proveedor.getSoportaSol()));
            Optional<Parametros> procesaDatos = parametrosRepository.findByIdtablaAndValor("PROCESADATOS", String.valueOf(proveedor.getProcesaDatos()));
            Optional<Parametros> posseBCP = parametrosRepository.findByIdtablaAndValor("POSEEBCP", String.valueOf(proveedor.getPoseeBCP()));

            // get() throws NoSuchElementException when no row matched, and parseInt throws
            // NumberFormatException if the matched valor is not an integer. On success idActivo
            // equals the supplier's stored code.
            int idActivo = Integer.parseInt(activo.get().getValor());
            String deActivo = activo.get().getNombre();
            String boton;

            // The button label offers the opposite action. Status 1 gives "Desactivar", and any
            // other value (0, 2 and so on) gives "Activar".
            if(idActivo == 1){
                boton = "Desactivar";
            }else{
                boton = "Activar";
            }
            int idTipoProveedor = Integer.parseInt(tipoProveedor.get().getValor());
            String deTipoProveedor = tipoProveedor.get().getNombre();

            int idSoporta = Integer.parseInt(soporta.get().getValor());
            String deSoporta = soporta.get().getNombre();

            int idEmpRelacionado = Integer.parseInt(empRelacionado.get().getValor());
            String deEmpRelacionado = empRelacionado.get().getNombre();

            int idSoportaSol = Integer.parseInt(soportaSol.get().getValor());
            String deSoportaSol = soportaSol.get().getNombre();

            int idProveedorContra = Integer.parseInt(proveedorContra.get().getValor());
            String deProveedorContra = proveedorContra.get().getNombre();

            int idProcesaDatos = Integer.parseInt(procesaDatos.get().getValor());
            String deProcesaDatos = procesaDatos.get().getNombre();

            int idPosseBCP = Integer.parseInt(posseBCP.get().getValor());
            String dePosseBCP = posseBCP.get().getNombre();


            // The arguments are positional, so their order must line up exactly with this
            // constructor's parameter list. Here tmrtoProv comes before tmrpoProv, and
            // fechaRegistro before fechaModificacion.
            DetalleProveedoresResponseDto detalleProveedores = new DetalleProveedoresResponseDto(
                    proveedor.getIdProveedores(),
                    proveedor.getCdProveedores(),
                    proveedor.getNombre(),
                    proveedor.getDescripcion(),
                    proveedor.getRuc(),
                    idActivo,
                    deActivo,
                    boton,
                    idTipoProveedor,
                    deTipoProveedor,
                    idSoporta,
                    deSoporta,
                    proveedor.getInfoContrato(),
                    idEmpRelacionado,
                    deEmpRelacionado,
                    idProveedorContra,
                    deProveedorContra,
                    proveedor.getNombreContraProvee(),
                    idSoportaSol,
                    deSoportaSol,
                    proveedor.getTiempoAtenc(),
                    proveedor.getTiempoResp(),
                    idProcesaDatos,
                    deProcesaDatos,
                    proveedor.getTmrtoProv(),
                    proveedor.getTmrpoProv(),
                    idPosseBCP,
                    dePosseBCP,
                    proveedor.getTelefonos(),
                    proveedor.getContactos(),
                    proveedor.getCorreos(),
                    proveedor.getUsuario(),
                    proveedor.getFechaRegistro(),
                    proveedor.getFechaModificacion());

            listaDetalleProveedores.add(detalleProveedores);
        }

        return listaDetalleProveedores;
    }

    /**
     * Repeats the enrichment done for the list but for one supplier, so any change to the lookups
     * or the constructor call must be made in both places.
     */
    @Override
    public DetalleProveedoresResponseDto getProveedoresById(Integer idProveedores) {

        // Resolves through the overload below, so an unknown id fails with
        // IllegalArgumentException before any Parametros lookup runs.
        Proveedores proveedor = getProveedores(idProveedores);

        Optional<Parametros> activo = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(proveedor.getActivo()));
        Optional<Parametros> tipoProveedor = parametrosRepository.findByIdtablaAndValor("TIPOPROVEEDORES", String.valueOf(proveedor.getTipoProveedores()));
        Optional<Parametros> soporta = parametrosRepository.findByIdtablaAndValor("SOPORTA", String.valueOf(proveedor.getSoporta()));
        Optional<Parametros> empRelacionado = parametrosRepository.findByIdtablaAndValor("EMPRELACIONADO", String.valueOf(proveedor.getEmpRelacionado()));
        Optional<Parametros> proveedorContra = parametrosRepository.findByIdtablaAndValor("POSEECONTRAPROVEE", String.valueOf(proveedor.getPoseeContraProvee()));
        Optional<Parametros> soportaSol = parametrosRepository.findByIdtablaAndValor("SOPORTASOL", String.valueOf(proveedor.getSoportaSol()));
        Optional<Parametros> procesaDatos = parametrosRepository.findByIdtablaAndValor("PROCESADATOS", String.valueOf(proveedor.getProcesaDatos()));
        Optional<Parametros> posseBCP = parametrosRepository.findByIdtablaAndValor("POSEEBCP", String.valueOf(proveedor.getPoseeBCP()));

        int idActivo = Integer.parseInt(activo.get().getValor());
        String deActivo = activo.get().getNombre();
        String boton;

        if(idActivo == 1){
            boton = "Desactivar";
        }else{
            boton = "Activar";
        }
        int idTipoProveedor = Integer.parseInt(tipoProveedor.get().getValor());
        String deTipoProveedor = tipoProveedor.get().getNombre();

        int idSoporta = Integer.parseInt(soporta.get().getValor());
        String deSoporta = soporta.get().getNombre();

        int idEmpRelacionado = Integer.parseInt(empRelacionado.get().getValor());
        String deEmpRelacionado = empRelacionado.get().getNombre();

        int idSoportaSol = Integer.parseInt(soportaSol.get().getValor());
        String deSoportaSol = soportaSol.get().getNombre();

        int idProveedorContra = Integer.parseInt(proveedorContra.get().getValor());
        String deProveedorContra = proveedorContra.get().getNombre();

        int idProcesaDatos = Integer.parseInt(procesaDatos.get().getValor());
        String deProcesaDatos = procesaDatos.get().getNombre();

        int idPosseBCP = Integer.parseInt(posseBCP.get().getValor());
        String dePosseBCP = posseBCP.get().getNombre();


        // Same positional order as in the list method; the two calls must stay identical.
        DetalleProveedoresResponseDto detalleProveedores = new DetalleProveedoresResponseDto(
                proveedor.getIdProveedores(),
                proveedor.getCdProveedores(),
                proveedor.getNombre(),
                proveedor.getDescripcion(),
                proveedor.getRuc(),
                idActivo,
                deActivo,
                boton,
                idTipoProveedor,
                deTipoProveedor,
                idSoporta,
                deSoporta,
                proveedor.getInfoContrato(),
                idEmpRelacionado,
                deEmpRelacionado,
                idProveedorContra,
                deProveedorContra,
                proveedor.getNombreContraProvee(),
                idSoportaSol,
                deSoportaSol,
                proveedor.getTiempoAtenc(),
                proveedor.getTiempoResp(),
                idProcesaDatos,
                deProcesaDatos,
                proveedor.getTmrtoProv(),
                proveedor.getTmrpoProv(),
                idPosseBCP,
                dePosseBCP,
                proveedor.getTelefonos(),
                proveedor.getContactos(),
                proveedor.getCorreos(),
                proveedor.getUsuario(),
                proveedor.getFechaRegistro(),
                proveedor.getFechaModificacion());

        return detalleProveedores;
    }

    /**
     * Returns the entity itself, not a DTO. A missing id throws IllegalArgumentException carrying
     * the id, rather than returning null or an empty Optional.
     */
    @Override
    public Proveedores getProveedores(Integer idProveedores) {

        Proveedores proveedor = proveedoresRepository.findById(idProveedores)
                .orElseThrow(() -> new IllegalArgumentException("No se encuentra el proveedor con id: " + idProveedores));

        return proveedor;
    }

    @Override
    public ProveedoresResponseDto deleteProceso(Integer idProveedores) {
        return null;
    }

    /**
     * Delegates to the derived query, so matching follows the database's comparison rules for
     * nombre.
     */
    @Override
    public boolean existsByNombre(String nombre) {
        return proveedoresRepository.existsByNombre(nombre);
    }

    @Override
    public boolean existsBycdProveedores(String cdProveedores) {
        return proveedoresRepository.existsBycdProveedores(cdProveedores);
    }

    @Override
    public boolean existsById(Integer idProveedores) {
        return proveedoresRepository.existsById(idProveedores);
    }

    /**
     * Unlike getProveedores(Integer), a miss here comes back as an empty Optional and is left to
     * the caller.
     */
    @Override
    public Optional<Proveedores> getBycdProveedores(String cdProveedores) {
        return proveedoresRepository.findBycdProveedores(cdProveedores);
    }

    @Override
    public Optional<Proveedores> getByNombre(String nombre) {
        return proveedoresRepository.findByNombre(nombre);
    }

    /**
     * Despite its name this uses findById, giving an eager Optional, not the lazy reference that
     * editProveedores obtains from the repository's getOne.
     */
    @Override
    public Optional<Proveedores> getOne(Integer idProveedores) {
        return proveedoresRepository.findById(idProveedores);
    }

    /**
     * Saves the entity as given: an instance with an id updates that row, and one without an id
     * inserts a new row.
     */
    @Override
    public void save(Proveedores proveedores) {
        proveedoresRepository.save(proveedores);
    }

    /**
     * Counts every supplier row, whatever its active status.
     */
    @Override
    public long countProveedores() {
        return proveedoresRepository.count();
    }

}
