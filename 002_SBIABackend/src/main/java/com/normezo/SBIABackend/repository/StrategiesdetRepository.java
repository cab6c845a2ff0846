/*
 * Spring Data JPA repository for Strategiesdet rows. It offers a bulk delete, a bulk clear of a
 * row's resource, position, supplier, facility, application and channel links, and two native
 * queries on the main schema.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Strategiesdet;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StrategiesdetRepository extends JpaRepository<Strategiesdet, Integer>,
        JpaSpecificationExecutor<Strategiesdet> {

    @Transactional
    @Modifying
    @Query(" DELETE FROM Strategiesdet e where e.id = ?1 ")
    void deletestrategiesbyid(Integer id);

    /**
     * Sets those six link columns to null for one id in a single JPQL update and leaves the row
     * itself in place.
     */
    @Transactional
    @Modifying
    @Query(" UPDATE Strategiesdet e set e.resourceid=null,e.positionid=null,e.supplierid=null,e.facilityid=null,e.applicationid=null,e.channelid=null where e.id = ?1 ")
    void actualizardependencias(int id);

    boolean existsById(int id);

    /**
     * Native query that joins the user's distinct unit ids into one comma-separated text, such as
     * 3,7,12. A user with no userunits rows yields no row, and the method then returns null.
     */
    @Query(value = " SELECT STRING_AGG(DISTINCT CAST(u.unitid AS TEXT), ',') AS idunits FROM main.userunits u where u.userid = ?1 GROUP by u.userid ", nativeQuery = true)
    String getUnitByIduser(int id);

    boolean existsByName(String name);

    Optional<Strategiesdet> findById(int id);

    /**
     * Counts the strategiesdet rows that belong to the given strategy id.
     */
    @Query(value = " SELECT count(s) from main.strategiesdet s where s.strategyid = ?1 ", nativeQuery = true)
    int contarStrategies(int id);

}
