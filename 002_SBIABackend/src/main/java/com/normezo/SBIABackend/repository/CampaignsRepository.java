/*
 * Data access for Campaigns, where status 1 marks an active campaign and status 0 an inactive one.
 * Bulk updates flip these flags, count queries check for an active campaign, and join queries
 * reach a campaign's status from evaluation processes or units through Campaignunits. Each
 * modifying method runs in its own transaction and writes straight to the database, so entities
 * already loaded in memory are not refreshed.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Campaigns;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CampaignsRepository extends JpaRepository<Campaigns, Integer>, JpaSpecificationExecutor<Campaigns> {

    Optional<Campaigns> findById(int id);

    Optional<Campaigns> findByName(String name);

    boolean existsById(int id);

    boolean existsByStatus(int status);

    @Transactional
    @Modifying
    @Query(" DELETE FROM Campaigns e where e.id = ?1 ")
    void deleteCampaignsbyid(Integer id);

    /**
     * Sets every other campaign to 0; if updateOneCampaingById is then called with the same id,
     * that campaign is left as the only one with status 1.
     */
    @Transactional
    @Modifying
    @Query ("update Campaigns e set e.status = 0 where id <> ?1")
    void updateAllCampaingById(Integer id);

    @Transactional
    @Modifying
    @Query ("update Campaigns e set e.status = 0")
    void updateAllCampaings();

    @Transactional
    @Modifying
    @Query(" update Campaigns e set e.status = 1 where id = ?1")
    void updateOneCampaingById(Integer id);

    @Transactional
    @Modifying
    @Query(" update Campaigns e set e.status = ?2 where id = ?1")
    void updateOneCampaingByIdStatus(Integer id, int status);

    @Query("SELECT count (1) FROM Campaigns u where status = 1 ")
    int validarexisteactivo();

    /**
     * Counts campaigns with a strictly larger id; for example, with ids 1, 2 and 5, passing 2
     * gives 1.
     */
    @Query("SELECT count (1) FROM Campaigns u where id > ?1 ")
    int countCampanassuperiores(Integer id);

    /**
     * Yields true when the status 1 campaign's dateto is already past; the single boolean result
     * expects exactly one campaign with status 1.
     */
    @Query("SELECT  CASE WHEN u.dateto < now()	THEN TRUE ELSE FALSE END AS expiro FROM Campaigns u where u.status = 1 ")
    boolean consultarvigenciacampanaactiva();

    /**
     * Follows Evalprocesses.campaignunitid to Campaignunits, then campaingid to Campaigns, and
     * returns that campaign's status.
     */
    @Query(" SELECT c.status from Evalprocesses ep,Campaignunits cu ,Campaigns c WHERE ep.campaignunitid = cu.id and cu.campaingid = c.id and ep.id = ?1")
    int findStatusCampaignByProcessId(int id);

    /**
     * Follows the same path but starts from Evalunits through its campaingunitid column.
     */
    @Query(" SELECT c.status from Evalunits ep,Campaignunits cu ,Campaigns c WHERE ep.campaingunitid = cu.id and cu.campaingid = c.id and ep.id = ?1")
    int findStatusCampaignByEvalUnitId(int id);

    @Query(" SELECT max(u.id) FROM Campaigns u")
    int getMaxRecordCampaign();
}
