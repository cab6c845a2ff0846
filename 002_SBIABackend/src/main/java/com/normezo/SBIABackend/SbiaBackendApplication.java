package com.normezo.SBIABackend;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class SbiaBackendApplication {

    public static void main(String[] args) {
        SpringApplication.run(SbiaBackendApplication.class, args);
    }

    /** The client that GroupScimController autowires. */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /** The encoder of the users' passwords, used by the login and when users are stored. */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    /**
     * The manager that checks usr and pwd against main.users (UsuarioDetailServiceImpl with the
     * encoder above), for the login and UsersController.
     */
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        return configuration.getAuthenticationManager();
    }

}
