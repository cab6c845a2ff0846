package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.entity.Unidad;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * Looks up what belongs to a user, by user name.
 */
@Service
public class UsuarioService {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The units of the user with this user name: the Unidad rows whose id main.userunits links to
     * that user. An unknown user gives an empty set.
     */
    @SuppressWarnings("unchecked")
    public Set<Unidad> buscarUnidades(String nombreUsuario) {
        List<Unidad> unidades = entityManager.createNativeQuery(
                "SELECT u.* FROM original_data.unidad u "
                + "INNER JOIN main.userunits uu ON uu.unitid = u.id_unidad "
                + "INNER JOIN main.users us ON us.id = uu.userid "
                + "WHERE us.usr = :nombreUsuario", Unidad.class)
                .setParameter("nombreUsuario", nombreUsuario)
                .getResultList();
        return new HashSet<>(unidades);
    }
}
