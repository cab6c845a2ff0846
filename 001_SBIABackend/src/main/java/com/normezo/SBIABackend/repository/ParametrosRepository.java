package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Parametros;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ParametrosRepository extends JpaRepository<Parametros, Integer>, JpaSpecificationExecutor<Parametros> {

    //CONSULTA PARA DEVOLVER UN SOLO REGISTRO
    Optional<Parametros> findByIdtabla(String idTabla);

    //CONSULTA PARA DEVOLVER TODOS LOS REGISTROS QUE COINCIDAN CON EL CAMPO idtabla
    List <Parametros> findAllByIdtabla(String idTabla);

    //CONSULTA PARA DEVOLVER UN SOLO REGISTRO
    Optional<Parametros> findByNombre(String nombre);
    //CONSULTA PARA DEVOLVER TODOS LOS REGISTROS QUE COINCIDAN CON LOS CAMPOS idtabla, nombre Y valor
    List<Parametros> findByIdtablaAndNombreAndValor(String idtabla, String nombre, String valor);

    /**
     * Existence checks run a query without loading the entity.
     */
    boolean existsByIdtabla(String tabla);
    boolean existsByNombre(String nombre);
    boolean existsByIdtablaAndNombreAndValor(String idTabla, String nombre, String valor);

    /**
     * Single-result lookups: more than one matching row makes Spring Data throw rather than pick
     * one.
     */
    Optional<Parametros> findByIdtablaAndValor(String idTabla, String valor);
    Optional<Parametros> findByIdtablaAndNombre(String idTabla, String nombre);
    /**
     * The get prefix is a synonym for find, so this behaves like a find.
     */
    Optional<Parametros> getByIdtablaAndNombreAndValor(String idTabla, String nombre, String valor);




}
