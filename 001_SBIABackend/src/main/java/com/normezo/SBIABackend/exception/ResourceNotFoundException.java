/*
 * Unchecked exception for a missing record whose message names the resource, field and value; two
 * extra methods return that text as a Mensaje.
 */
package com.normezo.SBIABackend.exception;

import com.normezo.SBIABackend.dto.Mensaje;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring MVC answers with 404 when this exception escapes a handler.
 */
@ResponseStatus(value = HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends RuntimeException{
    private String resourceName;
    private String fileName;
    private Object fieldValue;

    /**
     * Leaves the message and all three fields null.
     */
    public ResourceNotFoundException(){
    }

    public ResourceNotFoundException(String resourceName, String fileName, Object fieldValue) {
        // For ("Unidad", "id", 5) the message reads: Unidad no fue encontrado con: id='5'.
        super(String.format("%s no fue encontrado con: %s='%s'", resourceName,fileName,fieldValue));
        this.resourceName = resourceName;
        this.fileName = fileName;
        this.fieldValue = fieldValue;
    }

    /**
     * This is an ordinary method, not a constructor: it overwrites this instance's fields and
     * returns the text without throwing.
     */
    public Mensaje ResourceNotFoundException(String resourceName, String fileName, Object fieldValue) {

        this.resourceName = resourceName;
        this.fileName = fileName;
        this.fieldValue = fieldValue;

        Mensaje mensaje = new Mensaje((String.format("%s no fue encontrado con: %s='%s'", resourceName, fileName, fieldValue)));
        return mensaje;
    }

    /**
     * Sets only resourceName; the other two fields keep their earlier values.
     */
    public Mensaje ResourceNotFoundExceptionList(String resourceName) {

        this.resourceName = resourceName;
        Mensaje mensaje = new Mensaje((String.format("No hay registros de %s en el sistema", resourceName)));
        return mensaje;
    }
}
