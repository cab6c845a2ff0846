/*
 * Spring Data repository for Horario with Integer ids; findById is the inherited lookup, declared
 * again unchanged.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Horario;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HorarioRepository extends JpaRepository<Horario,Integer> {
    Optional<Horario> findById(Integer id);
}
