/*
 * Data access for Instruments, with name checks and name lookup.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Instruments;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface InstrumentsRepository extends JpaRepository<Instruments, Integer> ,JpaSpecificationExecutor<Instruments> {
    boolean existsByName(String name);

   /**
    * A primitive int overload of the inherited existsById, so int arguments bind here.
    */
   boolean existsById(int id);
    Optional<Instruments> getByName(String name);
}
