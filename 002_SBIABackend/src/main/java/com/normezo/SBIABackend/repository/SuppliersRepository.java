/*
 * Spring Data JPA repository for Suppliers, with a row count, name and id checks, lookups and a
 * bulk delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Suppliers;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Obtiene un listado de los registros de Suppliers
 *
 */
@Repository
public interface SuppliersRepository extends JpaRepository<Suppliers, Integer>, JpaSpecificationExecutor<Suppliers> {

    /**
     * JPQL count over all supplier rows; it gives the same number as the inherited count().
     */
    @Query("SELECT count(c) FROM Suppliers c")
    long countRegSuppliers();

    Optional<Suppliers> findById(int id);

    boolean existsByName(String name);

    Optional<Suppliers> getByName(String name);

    boolean existsById(Integer id);

    Optional<Suppliers> findByName(String name);

    /**
     * Deletes the supplier through a JPQL statement, skipping entity loading, lifecycle callbacks
     * and JPA cascades. A missing id deletes nothing and raises no error.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Suppliers e where e.id = ?1 ")
    void deleteSuppliersid(Integer id);

}
