/*
 * Spring Data JPA repository for Proveedores with Integer keys, deriving single-row lookups and
 * existence checks on either cdProveedores or nombre.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Proveedores;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProveedoresRepository extends JpaRepository<Proveedores,Integer> {
    Optional<Proveedores> findBycdProveedores(String cdProveedores);
    Optional<Proveedores> findByNombre(String nombre);
    boolean existsBycdProveedores(String cdProveedores);
    boolean existsByNombre(String nombre);

}
