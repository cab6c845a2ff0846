/*
 * Repository for Evalprocrecords with an existence check, a fetch by id that returns null when the
 * id is absent, and a bulk delete.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocrecords;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprocrecordsRepository extends JpaRepository<Evalprocrecords, Integer>, JpaSpecificationExecutor<Evalprocrecords> {

    @Override
    boolean existsById(Integer id);

    @Query(" SELECT u FROM Evalprocrecords u WHERE u.id= ?1 ")
    Evalprocrecords getById(int id);

    /**
     * Bulk JPQL delete in its own transaction; an absent id raises no error, and entities already
     * loaded are not updated.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalprocrecords e where e.id = ?1 ")
    void deleteEvalprocRecsbyid(Integer id);
}
