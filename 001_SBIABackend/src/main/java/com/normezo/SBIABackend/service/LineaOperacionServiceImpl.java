/*
 * Manages operation lines (LineaOperacion) through LineaOperacionRepository, taking request DTOs
 * in and returning either entities or response DTOs. The write methods (add, edit and
 * deleteLineaOperacion) copy request fields onto an entity, save it, and pass the entity that save
 * returns through Mapper.lineatolineaResponseDto. The detail reads look up each line's activo code
 * in ParametrosRepository under idtabla "ESTATUS" to get a status name and to choose the label
 * "Desactivar" or "Activar". getLineaOperacion is the shared lookup for edit, delete and detail,
 * and it turns a missing id into an IllegalArgumentException.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.Mapper;
import com.normezo.SBIABackend.dto.requestDto.LineaOperacionRequestDto;
import com.normezo.SBIABackend.dto.responseDto.DetalleLineaOperacionResponseDto;
import com.normezo.SBIABackend.dto.responseDto.LineaOperacionResponseDto;
import com.normezo.SBIABackend.entity.LineaOperacion;
import com.normezo.SBIABackend.entity.Parametros;
import com.normezo.SBIABackend.repository.LineaOperacionRepository;
import com.normezo.SBIABackend.repository.ParametrosRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LineaOperacionServiceImpl implements LineaOperacionService {

    @Autowired
    private LineaOperacionRepository lineaOperacionRepository;
    @Autowired
    private ParametrosRepository parametrosRepository;
    
    Date fechaActual = new Date();

    /**
     * The constructor sets only lineaOperacionRepository. parametrosRepository is filled only by
     * field injection, so an instance built by hand has no parametrosRepository set.
     */
    @Autowired
    public LineaOperacionServiceImpl (LineaOperacionRepository lineaOperacionRepository){
        this.lineaOperacionRepository= lineaOperacionRepository;
    }

    /**
     * Builds a new entity from five request fields, taking both dates as given without stamping
     * either one, and maps the saved entity into the returned DTO.
     */
    @Override
    @Transactional 
   public LineaOperacionResponseDto addLineaOperacion(LineaOperacionRequestDto lineaOperacionRequestDto){
    	
        LineaOperacion lineaOperacion = new LineaOperacion();
        
        lineaOperacion.setNombre(lineaOperacionRequestDto.getNombre());
        lineaOperacion.setActivo(lineaOperacionRequestDto.getActivo());
        lineaOperacion.setUsuario(lineaOperacionRequestDto.getUsuario());
        lineaOperacion.setFechaRegistro(lineaOperacionRequestDto.getFechaRegistro());
        lineaOperacion.setFechaModificacion(lineaOperacionRequestDto.getFechaModificacion());

        return Mapper.lineatolineaResponseDto(lineaOperacionRepository.save(lineaOperacion));
    }

    @Override
       public LineaOperacion getLineaOperacion(Integer id_lineaoperacion){
        // This is the shared lookup used by edit, delete and the detail read. An absent id becomes
        // an IllegalArgumentException whose message ends with the id, e.g. id 7 gives "... con id:
        // 7".
        LineaOperacion lineaOperacion=lineaOperacionRepository.findById(id_lineaoperacion).orElseThrow(()-> new IllegalArgumentException("No se encuentra la línea de operación con id: "+ id_lineaoperacion ));
        return lineaOperacion;
    }

    /**
     * Nothing is removed here. The row is fetched, then nombre, usuario, activo and both dates are
     * overwritten from the request and the row is saved again, so the resulting status is whatever
     * activo the caller sends.
     */
    @Override
    public LineaOperacionResponseDto deleteLineaOperacion(Integer id_lineaoperacion, LineaOperacionRequestDto lineaOperacionRequestDto){



        //se obtiene el objeto
        LineaOperacion lineaOperacion =getLineaOperacion(id_lineaoperacion);
        lineaOperacion.setNombre(lineaOperacionRequestDto.getNombre());
        lineaOperacion.setUsuario(lineaOperacionRequestDto.getUsuario());



        lineaOperacion.setActivo(lineaOperacionRequestDto.getActivo());



        lineaOperacion.setFechaRegistro(lineaOperacionRequestDto.getFechaRegistro());
        lineaOperacion.setFechaModificacion(lineaOperacionRequestDto.getFechaModificacion());
        //se guardan los cambios
        return Mapper.lineatolineaResponseDto(lineaOperacionRepository.save(lineaOperacion));
    }
    /**
     * Unlike deleteLineaOperacion, this leaves the stored fechaRegistro in place and stamps
     * fechaModificacion with the current time instead of reading it from the request.
     */
    @Override
       public LineaOperacionResponseDto editLineaOperacion(Integer id_lineaoperacion, LineaOperacionRequestDto lineaOperacionRequestDto){

        //se obtiene el objeto
        LineaOperacion lineaOperacion = getLineaOperacion(id_lineaoperacion);
       //configuración de parámetros
                lineaOperacion.setNombre(lineaOperacionRequestDto.getNombre());
                lineaOperacion.setActivo(lineaOperacionRequestDto.getActivo());
                lineaOperacion.setFechaModificacion(new Date());
                lineaOperacion.setUsuario(lineaOperacionRequestDto.getUsuario());

        
        return Mapper.lineatolineaResponseDto(lineaOperacionRepository.save(lineaOperacion));
    }
   

    /**
     * Only the request's nombre is read, and all other request fields are ignored.
     */
    @Override
       public Optional<LineaOperacion> findByNombre(LineaOperacionRequestDto lineaOperacionRequestDto){
    
    	return lineaOperacionRepository.findByNombre(lineaOperacionRequestDto.getNombre());
    }

    @Override
       public boolean existsByNombre(LineaOperacionRequestDto lineaOperacionRequestDto){

        return lineaOperacionRepository.existsByNombre(lineaOperacionRequestDto.getNombre());
    }

	/**
	 * This String overload runs the same check for callers that hold only the name.
	 */
	@Override
	public boolean existsByNombre(String nombre) {
		return lineaOperacionRepository.existsByNombre(nombre);
	}

    @Override
    public boolean existsById(Integer id_lineaoperacion) {
        return lineaOperacionRepository.existsById(id_lineaoperacion);
    }

    
    /**
     * The status row is found by matching its valor to the text of activo, so id_estatus ends up
     * equal to activo. For example, activo 1 looks up ("ESTATUS","1"), parses valor back to 1 and
     * gives boton "Desactivar", while any other matched code gives "Activar".
     */
    @Override
    public DetalleLineaOperacionResponseDto getLineaOperacionById(Integer id_lineaoperacion) {
    	        
    	        	 String boton = "";


    	            //se obtiene el encabezado
    	        	LineaOperacion lineaOperacion =getLineaOperacion(id_lineaoperacion);

    	             //se obtiene la descripción del campo estatus
    	             Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(lineaOperacion.getActivo()));
    	             // get() throws NoSuchElementException when no ESTATUS row has that valor, so
    	             // every stored activo code needs a matching parameter row.
    	             String estatus = deEstatus.get().getNombre();
    	             // parseInt requires the parameter row's valor to be numeric text; otherwise
    	             // it throws NumberFormatException.
    	             int id_estatus = Integer.parseInt(deEstatus.get().getValor());

    	             //se verificará qué botón enviar
    	             if(id_estatus == 1)
    	             {
    	                 boton= "Desactivar";
    	             }
    	             else
    	             {
    	                 boton= "Activar";
    	             }

    	             //se recolectan los datos en el objeto detalle
    	             DetalleLineaOperacionResponseDto detalleLineaOperacionResponseDto = new DetalleLineaOperacionResponseDto(
    	            		 lineaOperacion.getId_lineaoperacion(),
    	            		 lineaOperacion.getNombre(),
    	            		 id_estatus,
    	                    estatus,
    	                    boton,
    	                    lineaOperacion.getUsuario(),
    	                    lineaOperacion.getFechaRegistro(),
    	                    lineaOperacion.getFechaModificacion());


    	        return detalleLineaOperacionResponseDto;
    	    }

    	    /**
    	     * Lists every line, inactive ones included, running one ESTATUS query per row. An
    	     * empty table gives an empty list, and a single unmatched status code stops the whole
    	     * call.
    	     */
    	    @Override
    	    public List<DetalleLineaOperacionResponseDto> getLineaOperaciones() {

    	        List<DetalleLineaOperacionResponseDto> listaDetalleLineaOperacion= new ArrayList<>();
    	        // boton is reassigned in both branches on each pass, so no label carries over from
    	        // one row to the next.
    	        String boton = "";


    	            //se obtiene el encabezado
    	            List<LineaOperacion> lineaOperaciones = StreamSupport.stream(lineaOperacionRepository.findAll().spliterator(), false).collect(Collectors.toList());

    	            for (LineaOperacion lineaOperacion: lineaOperaciones)

    	    		{
    	    	             //se obtiene la descripción del campo estatus
    	    	             Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(lineaOperacion.getActivo()));
    	    	             String estatus = deEstatus.get().getNombre();
    	    	             int id_estatus = Integer.parseInt(deEstatus.get().getValor());

    	    	             //se verificará qué botón enviar
    	    	             if(id_estatus == 1)
    	    	             {
    	    	                 boton= "Desactivar";
    	    	             }
    	    	             else
    	    	             {
    	    	                 boton= "Activar";
    	    	             }

    	    	             //se recolectan los datos en el objeto detalle
    	    	             DetalleLineaOperacionResponseDto detalleLineaOperacion = new DetalleLineaOperacionResponseDto(
    	    	            		 lineaOperacion.getId_lineaoperacion(),
    	    	            		 lineaOperacion.getNombre(),
    	    	            		 id_estatus,
    	    	                    estatus,
    	    	                    boton,
    	    	                    lineaOperacion.getUsuario(),
    	    	                    lineaOperacion.getFechaRegistro(),
    	    	                    lineaOperacion.getFechaModificacion());


    	            listaDetalleLineaOperacion.add(detalleLineaOperacion);

    	             }

    	        return listaDetalleLineaOperacion;

    	    }
    	    
    	    /**
    	     * This walks the lines the same way as getLineaOperaciones but keeps only rows whose
    	     * status value parses to 1, so every returned element carries boton "Desactivar". The
    	     * ESTATUS lookup still runs for inactive rows, so they also need a parameter row.
    	     */
    	    @Override
    	    public List<DetalleLineaOperacionResponseDto> getLineaOperacionesActivos() {

    	        List<DetalleLineaOperacionResponseDto> listaDetalleLineaOperacion= new ArrayList<>();
    	        String boton = "";


    	            //se obtiene el encabezado
    	            List<LineaOperacion> lineaOperaciones = StreamSupport.stream(lineaOperacionRepository.findAll().spliterator(), false).collect(Collectors.toList());

    	            for (LineaOperacion lineaOperacion: lineaOperaciones)

    	    		{
    	    	             //se obtiene la descripción del campo estatus
    	    	             Optional<Parametros> deEstatus = parametrosRepository.findByIdtablaAndValor("ESTATUS", String.valueOf(lineaOperacion.getActivo()));
    	    	             String estatus = deEstatus.get().getNombre();
    	    	             int id_estatus = Integer.parseInt(deEstatus.get().getValor());

    	    	             if(id_estatus == 1)
    	    	             {
    	    	                 boton= "Desactivar";
    	    	                 //se recolectan los datos en el objeto detalle
    	    	                 DetalleLineaOperacionResponseDto detalleLineaOperacion = new DetalleLineaOperacionResponseDto(
    	    	                		 lineaOperacion.getId_lineaoperacion(),
    	    	                		 lineaOperacion.getNombre(),
    	    	                		 id_estatus,
    	    	                        estatus,
    	    	                        boton,
    	    	                        lineaOperacion.getUsuario(),
    	    	                        lineaOperacion.getFechaRegistro(),
    	    	                        lineaOperacion.getFechaModificacion());


    	        	listaDetalleLineaOperacion.add(detalleLineaOperacion);

    	             }

    	             }

    	        return listaDetalleLineaOperacion;

    	    }
    /**
     * Runs the same repository query as findByNombre, but takes the name directly instead of a
     * request DTO.
     */
    @Override
    public Optional<LineaOperacion> getByNombre(String nombre){
        return lineaOperacionRepository.findByNombre(nombre);
    }

	/**
	 * Returns the Optional untouched, whereas getLineaOperacion throws when the id is absent.
	 */
	@Override
	public Optional<LineaOperacion> getOne(int id_lineaoperacion) {
		return lineaOperacionRepository.findById(id_lineaoperacion);
	}

}
