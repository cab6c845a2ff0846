/*
 * Data access for Regreports, with lookups by id and by name and a bulk delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Regreports;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RegreportsRepository extends JpaRepository <Regreports,Integer>  ,JpaSpecificationExecutor<Regreports> {


    /**
     * A primitive int call binds to this overload, which returns null when the row is missing
     * instead of an Optional.
     */
    Regreports findById(int id);
    boolean existsByName(String name);
    /**
     * Same query as findByName, and it throws when the name is duplicated.
     */
    Optional<Regreports> getByName(String name);

  @Override
  boolean existsById(Integer id);

  Optional<Regreports> findByName(String name);

    /**
     * A bulk JPQL delete that bypasses cascades, so Evalprocreports rows pointing at the report
     * are not removed here.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Regreports e where e.id = ?1 ")
    void deleteRegreportsid(Integer id);
}
