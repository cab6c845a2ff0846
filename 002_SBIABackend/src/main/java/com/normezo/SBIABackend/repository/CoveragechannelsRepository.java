/*
 * Repository for Coveragechannels with no custom methods, so all access goes through the inherited
 * CRUD, paging and Specification operations.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Coveragechannels;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface CoveragechannelsRepository extends JpaRepository<Coveragechannels, Integer>, JpaSpecificationExecutor<Coveragechannels> {
}
