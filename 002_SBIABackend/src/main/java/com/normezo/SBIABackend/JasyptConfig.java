/*
 * Turns on Jasypt's encryptable property support so encrypted Spring configuration values can be
 * resolved.
 */
package com.normezo.SBIABackend;

import com.ulisesbocchio.jasyptspringboot.annotation.EnableEncryptableProperties;

import org.springframework.context.annotation.Configuration;

@Configuration
@EnableEncryptableProperties
public class JasyptConfig {
    // Configuración de Jasypt
}
