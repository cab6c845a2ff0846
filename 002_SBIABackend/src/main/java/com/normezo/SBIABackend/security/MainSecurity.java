/*
 * Configures Spring Security for a stateless, token-based API and adds a servlet-level CORS
 * filter. filterChain builds an AuthenticationManager from the user-details service and password
 * encoder, opens a fixed set of paths to anonymous callers, and requires authentication for every
 * other path. It also inserts the JWT filter ahead of username/password processing. The
 * allowed-origin list read from configuration is shared by both beans. It decides whether
 * preflight OPTIONS requests are opened in the chain, and it supplies the origins the CORS filter
 * accepts. @EnableMethodSecurity turns on annotations such as @PreAuthorize on controller methods.
 */
package com.normezo.SBIABackend.security;

import com.normezo.SBIABackend.security.jwt.JwtEntryPoint;
import com.normezo.SBIABackend.security.jwt.JwtTokenFilter;
import com.normezo.SBIABackend.security.service.UsuarioDetailServiceImpl;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
public class MainSecurity {

     @Autowired
     UsuarioDetailServiceImpl userDetailsServiceImpl;

    @Autowired
    JwtEntryPoint jwtEntryPoint;

     @Autowired
     PasswordEncoder passwordEncoder;

     @Autowired
     JwtTokenFilter jwtTokenFilter;

    /**
     * Assigned in filterChain from the builder shared by HttpSecurity, then registered on the
     * chain as its manager.
     */
    AuthenticationManager authenticationManager;

     /**
      * Bound from the cors.allowed.origin property; Spring converts a comma-separated value into
      * one list entry per origin.
      */
     @Value("${cors.allowed.origin}")
     private List<String> allowedOrigin;

     @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {

         // Logs the loaded origins to standard output only when at least one is configured.
         if (! allowedOrigin.isEmpty()) {
             System.out.println("CORS ORIGIN CARGADO: " + allowedOrigin);
         }

         // The builder is the one shared by this HttpSecurity, so the manager built from it is the
         // one the chain authenticates with. build() must run before http.authenticationManager
         // can hand it over.
         AuthenticationManagerBuilder authenticationManagerBuilder =  http.getSharedObject(AuthenticationManagerBuilder.class);
         authenticationManagerBuilder.userDetailsService(userDetailsServiceImpl).passwordEncoder(passwordEncoder);
         authenticationManager = authenticationManagerBuilder.build();
         http.authenticationManager(authenticationManager);

         // CSRF
         http.csrf( csrf -> csrf.disable() );

         // Rules are checked in declaration order and the first match wins, so
         // anyRequest().authenticated() has to come last. When origins are configured, OPTIONS on
         // every path is permitted first, so browser preflight requests are not rejected for
         // lacking a token.
         if (! allowedOrigin.isEmpty()) {
             http.authorizeHttpRequests(auth ->
                   auth.antMatchers(HttpMethod.OPTIONS, "/**")
                   .permitAll()
                     .antMatchers("/security/**",
                             "/home/**",
                             "/email-password/**",
                             "/favicon.ico",
                             "/security/oAuth2/callback",
                             "/security/oAuth2/login",
                             "/login",
                             "/auditoria/**",
                             "/v2/api-docs/**",
                             "/swagger-ui/**",
                             "/swagger-resources/**",
                             "/configuration/**",
                             "/parametrosseguridad/**"
                     )
                     .permitAll()
                     .anyRequest()
                     .authenticated()
             );
         } else {
             // Uses the same public paths as the branch above but without the OPTIONS rule, so a
             // preflight to a protected path needs authentication like any other request.
             http.authorizeHttpRequests(auth ->
                     auth.antMatchers("/security/**",
                                     "/home/**",
                                     "/email-password/**",
                                     "/favicon.ico",
                                     "/security/oAuth2/callback",
                                     "/security/oAuth2/login",
                                     "/login",
                                     "/auditoria/**",
                                     "/v2/api-docs/**",
                                     "/swagger-ui/**",
                                     "/swagger-resources/**",
                                     "/configuration/**",
                                    "/parametrosseguridad/**"
                             )
                             .permitAll()
                             .anyRequest()
                             .authenticated()
             );
         }

         // STATELESS stops Spring Security from creating or reading an HttpSession, so each
         // request must carry its own token for the JWT filter to authenticate.
         http.sessionManagement( session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS) );
         // Unauthenticated access to a protected path is answered by jwtEntryPoint instead of a
         // login redirect.
         http.exceptionHandling( exc -> exc.authenticationEntryPoint(jwtEntryPoint) );
         // Running the token filter before UsernamePasswordAuthenticationFilter lets it set the
         // authentication before the authorization rules are evaluated.
         http.addFilterBefore(jwtTokenFilter, UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

     /**
      * Registers a container-level CorsFilter that applies one configuration to every path.
      * HIGHEST_PRECEDENCE orders it ahead of the other registered filters, including the security
      * chain, so CORS handling happens before authentication.
      */
     @Bean
     public FilterRegistrationBean<CorsFilter> corsConfigurationSource() {
         UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
         CorsConfiguration corsConfig = new CorsConfiguration();
         corsConfig.setAllowedOrigins(allowedOrigin);
         corsConfig.setAllowedMethods(Arrays.asList("*"));
         corsConfig.setAllowedHeaders(Arrays.asList("*"));
         // Credentials are allowed and origins come from the configured list, while allowed
         // methods and headers are unrestricted.
         corsConfig.setAllowCredentials(true);
         source.registerCorsConfiguration("/**", corsConfig);
         FilterRegistrationBean<CorsFilter> bean = new FilterRegistrationBean<>(new CorsFilter(source));
         bean.setOrder(Ordered.HIGHEST_PRECEDENCE);
         return bean;
     }

}
