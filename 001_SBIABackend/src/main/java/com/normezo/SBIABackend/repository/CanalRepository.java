/*
 * Spring Data JPA repository for Canal keyed by Integer; it derives lookup and existence queries
 * on nombre from the method names.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Canal;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CanalRepository extends JpaRepository<Canal,Integer> {
    Optional<Canal> findByNombre(String nombre);
    boolean existsByNombre(String nombre);

}
