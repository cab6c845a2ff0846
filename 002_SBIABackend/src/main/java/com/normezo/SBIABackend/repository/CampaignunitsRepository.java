/*
 * Repository for Campaignunits rows, which are tied to a campaign through campaingid; it lists
 * them per campaign and removes them in bulk.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Campaignunits;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CampaignunitsRepository extends JpaRepository<Campaignunits, Integer>, JpaSpecificationExecutor<Campaignunits> {

    Optional<Campaignunits> findById(int id);

    boolean existsById(int id);

    /**
     * Derived query that returns an empty list, not null, when the campaign has no rows.
     */
    List<Campaignunits> findByCampaingid(int campaingId);

    /**
     * Deletes every row of the campaign in one statement without loading the entities, so no
     * cascades mapped on the entity are applied.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Campaignunits e where e.campaingid = ?1 ")
    void borrarCampaingUnits(int campaingId);
}
