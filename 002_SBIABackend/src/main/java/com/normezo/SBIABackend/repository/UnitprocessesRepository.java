/*
 * Spring Data JPA repository for Unitprocesses, the pairs linking a unit id to a process id. Given
 * a unit and the process ids it should have, findIdProcDelete and findIdProcNew split the stored
 * processes into those outside the list and those inside it. findProceEliminado reports whether a
 * pair carries a deleted mark.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Unitprocesses;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnitprocessesRepository extends JpaRepository<Unitprocesses, Integer>,
        JpaSpecificationExecutor<Unitprocesses> {

    @Query("SELECT count(c) FROM Unitprocesses c")
    long countRegUnits();

    List<Unitprocesses> findByUnitid(int unitid);

    /**
     * Returns null when no pair matches, and fails if more than one row has the same unit and
     * process.
     */
    Unitprocesses findByUnitidAndProcessid(int unitid, int processid);
    
    boolean existsByUnitidAndProcessid(int unitid, int processid);
    
    /**
     * Removes all process links of the unit; borrarProcessesUnits below does the same from the
     * process side.
     */
    @Transactional
    @Modifying
    @Query(" DELETE FROM Unitprocesses e where e.unitid = ?1 ")
    void borrarUnitsProcesses(int unitid);
   
   boolean existsByProcessid (int processid);
   
   @Transactional
    @Modifying
    @Query(" DELETE FROM Unitprocesses pc where pc.processid = ?1 ")
    void borrarProcessesUnits(int processid);
   
   
    /**
     * Obtiene los ids de los procesos a eliminar de las unidades
     * @param unitId ID de la unidad
     * @param processIds Lista de Ids de los procesos
     * @return lista de Ids de procesos
     */
    @Query(" SELECT up.processid from Unitprocesses up WHERE up.unitid = ?1 and up.processid NOT IN ?2")
    List<Integer> findIdProcDelete(int unitId, List<Integer> processIds);
   
    /**
     * Returns the unit's process ids that are in the list. For stored processes 4, 6 and 9 and a
     * list [6, 9, 11], this yields 6 and 9, while findIdProcDelete yields 4.
     */
    @Query(" SELECT up.processid from Unitprocesses up WHERE up.unitid = ?1 and up.processid IN ?2")
    List<Integer> findIdProcNew(int unitId, List<Integer> processIds);
    
    /**
     * Counts the pair's rows whose deleted column is set, so a positive result means the pair
     * exists but is marked deleted.
     */
    @Query(" SELECT count(1) from Unitprocesses up WHERE up.unitid = ?1 and up.processid = ?2 AND up.deleted is not null")
    Integer findProceEliminado(int unitId, int processid);
    
}
