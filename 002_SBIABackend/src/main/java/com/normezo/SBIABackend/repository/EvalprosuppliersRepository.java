package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Evalprocsupliers;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface EvalprosuppliersRepository extends JpaRepository<Evalprocsupliers, Integer> ,JpaSpecificationExecutor<Evalprocsupliers> {

    /**
     * Plain return type, so the result is null when no row has this id.
     */
    @Query(" SELECT u FROM Evalprocsupliers u WHERE u.id= ?1 ")
    Evalprocsupliers getById(int id);

  @Override
  boolean existsById(Integer id);

    /**
     * On an empty table max is null, so it is coalesced to 0 to be returned as an int.
     */
    @Query(" SELECT coalesce(max(u.id), 0) FROM Evalprocsupliers u")
    int getMaxRecord();


    /**
     * Derived query on the evalprocessid property. It is true if at least one row matches.
     */
    boolean existsByEvalprocessid(int id); // para preguntar si existe algo con esa id
    @Transactional
    @Modifying
    @Query(" DELETE FROM Evalprocsupliers e where e.id = ?1 ")
    void deleteEvalprocSuppliersbyid(Integer id);
}
