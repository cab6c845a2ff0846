/*
 * Data access for Externalreqs with CRUD, specifications and a delete by id.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Externalreqs;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ExternalreqsRepository extends JpaRepository <Externalreqs,Integer> ,JpaSpecificationExecutor<Externalreqs> {

    /**
     * Deleting an id that does not exist removes no rows and raises no error.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Externalreqs e where e.id = ?1 ")
    void deleteExternalreqsbyid(Integer id);
}
