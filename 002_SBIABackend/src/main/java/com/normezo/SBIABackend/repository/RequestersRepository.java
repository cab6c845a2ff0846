/*
 * Data access for Requesters, with lookups by id and by name and a count of the regreports that
 * reference a requester.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Requesters;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RequestersRepository extends JpaRepository<Requesters, Integer> , JpaSpecificationExecutor<Requesters> {
    Optional<Requesters> findByName(String name);

    /**
     * Gives the same result as the inherited findById, written as an explicit query.
     */
    @Query(" SELECT s from Requesters s where s.id = ?1 ")
    Optional<Requesters> encontrarId(Integer id);


    boolean existsByName(String name);
    /**
     * A primitive int argument binds here and gets the entity or null.
     */
    Requesters findById(int id);
    boolean existsById(int id);
    Optional<Requesters> getByName(String name);


    /**
     * A native count over main.regreports, so 0 means that no regreport references this requester.
     */
    @Query(value = " SELECT count(*) from main.regreports s where s.requesterid = ?1 ", nativeQuery = true)
    int findRequesters(int id);
}
