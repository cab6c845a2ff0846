/*
 * Runs once per request and turns a bearer session id into a Spring Security authentication. It
 * looks the id up in UsersRepository and compares the user's expiry with the current time. If the
 * session is still valid, it builds the user's details and authorities through
 * UsuarioDetailServiceImpl. The filter never rejects a request itself; when no authentication is
 * set, protected paths are refused later by JwtEntryPoint.
 */
package com.normezo.SBIABackend.security.jwt;

import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.UsersRepository;
import com.normezo.SBIABackend.security.service.UsuarioDetailServiceImpl;

import java.io.IOException;
import java.util.Date;
import java.util.Optional;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request whose "Authorization: Bearer <sessionid>" names the session of a user
 * whose validthru has not passed, with that user's details.
 */
@Component
public class JwtTokenFilter extends OncePerRequestFilter {

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    UsuarioDetailServiceImpl usuarioDetailServiceImpl;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        // A missing header or any other scheme skips authentication. "Bearer " is 7 characters
        // long, so "Bearer abc" gives the session id "abc".
        if (header != null && header.startsWith("Bearer ")) {
            Optional<Users> users = usersRepository.getBySessionid(header.substring(7));
            // A null validthru counts as expired, and the expiry must be strictly after now. This
            // check only reads validthru and never extends it.
            if (users.isPresent() && users.get().getValidthru() != null && users.get().getValidthru().after(new Date())) {
                UserDetails userDetails = usuarioDetailServiceImpl.toUserDetails(users.get());
                // The credentials are null because the session lookup already identified the user,
                // so the token keeps no password.
                SecurityContextHolder.getContext().setAuthentication(
                        new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities()));
            }
        }
        // Called in every case, so the request always continues down the chain whether or not it
        // was authenticated.
        chain.doFilter(request, response);
    }
}
