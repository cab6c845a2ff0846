package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.UsersRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Users of main.users by usr, with their pwd; the authority is ROLE_ followed by the name of the
 * user's role in capitals.
 */
@Service
public class UsuarioDetailServiceImpl implements UserDetailsService {

    @Autowired
    UsersRepository usersRepository;

    @Override
    public UserDetails loadUserByUsername(String usr) throws UsernameNotFoundException {
        return toUserDetails(usersRepository.findByUsr(usr).orElseThrow(() -> new UsernameNotFoundException(usr)));
    }

    /** The details of a user already read from main.users. */
    public UserDetails toUserDetails(Users users) {
        List<GrantedAuthority> authorities = new ArrayList<>();
        if (users.getRolid() != null) {
            authorities.add(new SimpleGrantedAuthority("ROLE_" + users.getRolid().getName().toUpperCase()));
        }
        return new User(users.getUsr(), users.getPwd() == null ? "" : users.getPwd(), authorities);
    }
}
