/*
 * Data access for Resources, with lookups by id and by name and a bulk delete.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Resources;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ResourceRepository extends JpaRepository<Resources, Integer> , JpaSpecificationExecutor<Resources> {

  @Override
  boolean existsById(Integer id);

  /**
   * An int overload that also returns Optional, so an absent id gives an empty result.
   */
  Optional<Resources> findById (int id);
  Optional<Resources> findByName(String name);

    /**
     * A bulk delete that removes nothing, without error, when the id is absent.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Resources e where e.id = ?1 ")
    void deleteResourcebyid(Integer id);
}
