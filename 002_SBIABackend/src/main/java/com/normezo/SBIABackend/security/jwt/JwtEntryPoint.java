/*
 * Ends an unauthenticated call to a protected path with a 401 error. Spring Security calls it when
 * no authentication was set, for example when JwtTokenFilter found no live session.
 */
package com.normezo.SBIABackend.security.jwt;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

/**
 * Answers 401 to a call of a protected path that carries no valid session.
 */
@Component
public class JwtEntryPoint implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest request, HttpServletResponse response,
            AuthenticationException authException) throws IOException {
        // sendError leaves it to the servlet container to write the error body carrying this
        // message.
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "No autorizado");
    }
}
