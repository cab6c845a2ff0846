/*
 * Turns two kinds of controller exceptions into 400 Bad Request responses that carry only a
 * RespuestaMsgDto text. Spring picks the handler by exception type for errors thrown from any
 * controller.
 */
package com.normezo.SBIABackend.exception;

import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class GlobalExceptionHandler {
    
    // Informa el primer campo que no pasó la validación
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<RespuestaMsgDto> handleValidationExceptions(MethodArgumentNotValidException ex) {
        // getFieldError returns only the first field error, or null when the failures are
        // object-level rather than per field, which is why "desconocido" is the fallback.
        FieldError error = ex.getBindingResult().getFieldError();
        String campoCulpable = error != null ? error.getField() : "desconocido";
        // The wording is the same whatever constraint failed; for example, a blank field named
        // email still reads "El campo 'email' excede el tamaño permitido o es inválido."
        String mensajeFinal = "Error de validación: El campo '" + campoCulpable
                + "' excede el tamaño permitido o es inválido.";
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(mensajeFinal);
        return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
    }

    @ExceptionHandler(IllegalArgumentException.class)
    public ResponseEntity<RespuestaMsgDto> handleBadRequest(IllegalArgumentException ex) {
        // The exception's own message is sent as it is, so an exception built without a message
        // gives a DTO with null text.
        RespuestaMsgDto respuestaDto = new RespuestaMsgDto(ex.getMessage());
        return new ResponseEntity<>(respuestaDto, HttpStatus.BAD_REQUEST);
    }
}
