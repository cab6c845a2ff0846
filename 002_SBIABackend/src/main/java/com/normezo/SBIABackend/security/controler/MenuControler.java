package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.security.dto.AuditRequestDto;
import com.normezo.SBIABackend.security.dto.MenuResponseDto;
import com.normezo.SBIABackend.security.dto.RespuestaDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.ParamsRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.MenuService;
import com.normezo.SBIABackend.security.service.SecurityService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/home")
@CrossOrigin(origins = "*")
public class MenuControler {

    @Autowired
    MenuService menuService;

    @Autowired
    private ParamsRepository paramsRepository;

    @Autowired
    private UsersRepository usersRepository;

    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SecurityService securityService;

    Logger logger = LoggerFactory.getLogger(MenuControler.class);

    @GetMapping("/menus")
    public ResponseEntity<MenuResponseDto> menu( HttpServletRequest request) throws ParseException {
        // The raw header still carries its prefix here; a missing header is answered with 400
        // inside the try block below.
        String sessionid = request.getHeader("Authorization");

        Date fecha = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataFormattata = formatter.format(fecha);
        formatter.parse(dataFormattata);

        new AuditRequestDto();

        try {
            if (sessionid == null) {
                String sInvalidaLlamada = "Llamada al servicio malformado";
                String msgInvalidaLlamada = "";
                boolean statusBlockInvalidaLlamada = false;

                RespuestaDto respuesta;
                respuesta = new RespuestaDto(msgInvalidaLlamada, statusBlockInvalidaLlamada);
                respuesta.setBlocked(statusBlockInvalidaLlamada);
                respuesta.setMsg(sInvalidaLlamada);
                return new ResponseEntity(respuesta, HttpStatus.BAD_REQUEST);
            } else {
                // Strip the "Bearer " prefix
                sessionid = sessionid.substring(7);

                Optional<Users> encontreSessionUsuario;

                // Expiry is checked only when a user holds this session; an unknown session skips
                // straight to the menu lookup below.
                encontreSessionUsuario = usersRepository.getBySessionid(sessionid);

                if  (encontreSessionUsuario.isPresent()) {

                    Date fecha2 = new Date();
                    Date fechaExpiracion = encontreSessionUsuario.get().getValidthru();

                    // The service receives the stored expiry, the current time and the user id. An
                    // empty result is treated as an expired or invalid session and ends the
                    // request with 401.
                    String fechaComoCadena = securityService.consultarSessionActiva(fechaExpiracion, fecha2, (encontreSessionUsuario.get().getId()));

                    if (fechaComoCadena == "") {
                        String msgSESIONINVALIDA = "";
                        boolean statusBlockSESIONINVALIDA = false;

                        RespuestaMsgDto respuesta;
                        respuesta = new RespuestaMsgDto(msgSESIONINVALIDA);
                        respuesta.setMsg("Sesión expirada o inválida");
                        return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
                    }


                }

                // A null menu from MenuService is answered with 401 as an invalid session, whether
                // or not a user was found above.
                if (menuService.getMenu(sessionid) == null) {

                    String sESIONINVALIDA = "Sesión expirada o inválida";
                    String msgSESIONINVALIDA = "";
                    boolean statusBlockSESIONINVALIDA = false;

                    RespuestaDto respuesta;
                    respuesta = new RespuestaDto(msgSESIONINVALIDA, statusBlockSESIONINVALIDA);
                    respuesta.setBlocked(statusBlockSESIONINVALIDA);
                    respuesta.setMsg(sESIONINVALIDA);
                    return new ResponseEntity(respuesta, HttpStatus.UNAUTHORIZED);
                }

            }
        } catch (Exception e){
            // Any exception from the steps above yields 500. The second setMsg overwrites the
            // generic text, so the body carries the exception's own message.
            String msgError;
            boolean statusBlockError;
            msgError = e.getMessage();
            statusBlockError = false;
            RespuestaDto respuesta;
            respuesta = new RespuestaDto(msgError, statusBlockError);
            respuesta.setBlocked(statusBlockError);
            respuesta.setMsg("Error interno del servidor");
            respuesta.setMsg(msgError);

            return new ResponseEntity(respuesta, HttpStatus.INTERNAL_SERVER_ERROR);
        }

        usersRepository.getBySessionid(sessionid);

        // getMenu is called again rather than reusing the result of the null check, so MenuService
        // runs twice for each successful request.
        return ResponseEntity.ok(menuService.getMenu(sessionid));

    }
}
