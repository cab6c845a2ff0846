/*
 * Reads the roles that users hold, by id or by unique name.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Roles;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RolesRepository extends JpaRepository<Roles, Integer> {

    Optional<Roles> findById(int id);

    boolean existsById(int id);

    boolean existsByName(String name);

    /**
     * Returns only the names, sorted by the database, so no Roles entities are loaded.
     */
    @Query("SELECT r.name FROM Roles r ORDER BY r.name")
    List<String> findAllRoleNames();
}
