/*
 * Handles POST /security/login. The posted Users body supplies usr and pwd, and the authentication
 * manager checks them. On success the user's row gets a fresh random session id and expiry through
 * updateSession. The reply carries that session id, the user's name, the expiry, the role's entry
 * point and the expiry as formatted text. A failed check returns 401 with a fixed message and
 * writes nothing.
 */
package com.normezo.SBIABackend.security.controler;

import com.normezo.SBIABackend.security.dto.JwtDto;
import com.normezo.SBIABackend.security.dto.RespuestaMsgDto;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.SecurityService;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.AuthenticationException;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The start of a session: usr and pwd are checked by the authentication manager, and the user
 * gets a new session id valid for SESSION_DURATION minutes.
 */
@RestController
@RequestMapping("/security")
@CrossOrigin(origins = "*")
public class LoginController {

    @Autowired
    AuthenticationManager authenticationManager;

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    SecurityService securityService;

    @PostMapping("/login")
    public ResponseEntity<?> login(@RequestBody Users login) {
        try {
            // Any AuthenticationException, such as a wrong password or unknown user, is caught
            // before the repository is touched.
            authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(login.getUsr(), login.getPwd()));
        } catch (AuthenticationException e) {
            return new ResponseEntity<>(new RespuestaMsgDto("Usuario o clave incorrectos"), HttpStatus.UNAUTHORIZED);
        }
        // Optional.get() throws NoSuchElementException if no row matches usr.
        Users users = usersRepository.findByUsr(login.getUsr()).get();
        // The same instant is passed to nuevaExpiracion and updateSession, so the stored time and
        // the expiry derive from one clock reading.
        Date now = new Date();
        Date validthru = securityService.nuevaExpiracion(now);
        // A random UUID string becomes the session id returned to the client.
        String sessionid = UUID.randomUUID().toString();
        usersRepository.updateSession(users.getId(), sessionid, validthru, now);
        // getRolid() is dereferenced here, so a user without a role makes this line throw.
        return ResponseEntity.ok(new JwtDto(sessionid, users.getName(), validthru, users.getRolid().getEntrypoint(),
                securityService.formatoExpiracion(validthru)));
    }
}
