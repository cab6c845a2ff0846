/*
 * Data access for Facilities, with lookups by id and by name and a bulk delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Facilities;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FacilitiesRepository extends JpaRepository<Facilities, Integer> , JpaSpecificationExecutor<Facilities>  {
    /**
     * This int overload returns the entity or null. A call with a primitive int such as
     * findById(5) binds here, while an Integer argument binds to the inherited version that
     * returns Optional.
     */
    Facilities findById(int id);
    boolean existsByName(String name);
    /**
     * Gives the same query as findByName. A name shared by two rows makes both of them throw
     * instead of returning one.
     */
    Optional<Facilities> getByName(String name);

  @Override
  boolean existsById(Integer id);
  Optional<Facilities> findByName(String name);

    /**
     * The bulk delete runs in its own transaction and removes no rows, without error, when the id
     * is absent.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Facilities e where e.id = ?1 ")
    void deleteFacilitiesid(Integer id);
}
