/*
 * Repository for Channels, offering lookups by name and id, a bulk delete by id and a text-match
 * check on serviceoffers.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Channels;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ChannelsRepository extends JpaRepository<Channels, Integer>, JpaSpecificationExecutor<Channels> {
    
	boolean existsByName(String name);
	
	 Optional<Channels> getByName(String name);

	@Override
	boolean existsById(Integer id);
	
	Optional<Channels> findByName(String name);
	
	Optional<Channels> findById(int id);

	/**
	 * Bulk JPQL delete; when no row has that id, nothing is removed and no exception is raised.
	 */
	@Transactional
    @Modifying
    @Query(" DELETE FROM Channels e where e.id = ?1 ")
    void deleteChannelsbyid(Integer id);

	/**
	 * Counts the channel only if its serviceoffers text contains "-1" anywhere; for example, both
	 * "3,-1" and "-12" match, and a missing id gives 0.
	 */
	@Query("SELECT count(e) FROM Channels e WHERE e.serviceoffers like '%-1%' and id = ?1")
	int validChanneloferr247(int id);
}
