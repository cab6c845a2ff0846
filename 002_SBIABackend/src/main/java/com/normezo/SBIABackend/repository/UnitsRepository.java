/*
 * Spring Data JPA repository for Units. It adds name and reference lookups, a bulk delete, and a
 * native report query that expands active units with their facility, vice presidency and unit type
 * label.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.dto.UnitsDtoStatus;
import com.normezo.SBIABackend.entity.Units;

import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnitsRepository extends JpaRepository<Units, Integer>, JpaSpecificationExecutor<Units> {
    
    @Query("SELECT count(c) FROM Units c") 
    long countRegUnits();
    
    Optional<Units> findById(int id);
    
    Optional<Units> findByRef(String ref);

    Optional<Units> findByName(String name);
    
    boolean existsByName(String name);
    
    boolean existsByRef(String ref);
    
    boolean existsById(int id);
    
    /**
     * Native PostgreSQL query that parses the UNIT_TYPE value in main.Params as a JSON array and
     * expands its elements. It keeps the element whose value matches unittypepar as text and
     * returns that element's dsc. All joins are inner, so a unit missing its facility, vice
     * presidency or type entry is dropped. Because only status 1 passes, estatus is always
     * 'Activo'. Columns map to UnitsDtoStatus by alias.
     */
    @Query(value = "SELECT u.id, u.dsc, u.status, " +
        "CASE WHEN u.status = 1 THEN 'Activo' ELSE 'Inactivo' END AS estatus," +
        "f.id AS idfac, f.name AS namefac, v.id AS vpid, v.name AS namevp, " +
        "elemento ->> 'dsc' AS desc, elemento ->> 'value' AS valor " +
        "FROM main.Units u, " +
        "main.Facilities f, " +
        "main.Params p, " +
        "jsonb_array_elements(CAST(p.value AS jsonb)) AS elemento, " +
        "main.Vicepresidencies v " +
        "WHERE u.facilityid = f.id " +
        "AND u.vicepresidencyid = v.id " +
        "AND p.paramname = 'UNIT_TYPE' " +
        "AND elemento ->> 'value' = CAST(u.unittypepar AS TEXT) " +
        "AND u.unittypepar IS NOT NULL " +
        "AND u.status = 1", 
        nativeQuery = true
    )
    List<UnitsDtoStatus> consultarUnidadesexpandir();
    
    
    /**
     * JPQL bulk delete by id that skips entity loading and JPA cascades.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Units e where e.id = ?1 ")
    void deleteunitsbyid(Integer id);
   
}
