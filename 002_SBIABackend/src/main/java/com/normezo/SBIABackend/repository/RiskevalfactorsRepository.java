package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Riskevalfactors;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface RiskevalfactorsRepository extends JpaRepository<Riskevalfactors, Integer>,
        JpaSpecificationExecutor<Riskevalfactors> {

    List<Riskevalfactors> findByRiskevaluationid(Integer Riskevaluationid);

    Optional<Riskevalfactors> findById(int id);
   
    /**
     * Expects at most one row per evaluation and factor pair; if several match, Spring Data throws
     * instead of picking one.
     */
    Optional<Riskevalfactors> findByRiskevaluationidAndRiskfactorid(Integer Riskevaluationid, Integer RiskFactorId);

    /**
     * Derived delete: Spring Data loads every factor row of the evaluation and removes each
     * entity, so cascades run; no match deletes nothing.
     */
    @Modifying
    @Transactional
    void deleteByRiskevaluationid(Integer id);

    @Modifying
    @Transactional
    void deleteByRiskevaluationidAndRiskfactorid(Integer Riskevaluationid, Integer RiskFactorId);

    boolean existsById(Integer id);

    /**
     * Consulta los Riskevalfactors asociados al id de evaluación de riesgos.
     * 
     * @param id El ID de la evaluación de riesgos.
     * @return Una lista de objetos Riskevalfactors que están asociados a la evaluación de riesgos con el ID proporcionado.
     */    
    @Query(" SELECT s from Riskevalfactors s where s.riskevaluationid = :riskevaluationid ")    
    List<Riskevalfactors> findRiskevalfactors2(@Param("riskevaluationid") Integer riskevaluationid);
    
    /**
     * Actualiza el peso de los factores de riesgo.
     * 
     * Esta función actualiza el peso de los factores de riesgo en la base de datos
     * según el identificador del factor de riesgo proporcionado. La operación se
     * realiza dentro de una transacción para asegurar la consistencia de los datos.
     *
     * @param weight      El nuevo peso que se asignará al factor de riesgo.
     * @param riskfactorid El identificador del factor de riesgo a actualizar.
     */
   @Transactional
   @Modifying
   @Query(" Update Riskevalfactors e set e.weight = ?1  where riskfactorid = ?2 ") 
   void actualizarweigthfactors(BigDecimal weight,int riskfactorid);  
   
   /**
    * Only status 0 evaluations of the given instrument count here, unlike deletebyfactorid, which
    * covers every evaluation of that instrument.
    */
   @Query(value = "SELECT riskevaluationid FROM main.riskevalfactors "
    + "WHERE riskfactorid = :viejoRiskFactor AND riskevaluationid IN "
    + "(SELECT id FROM main.riskevaluations WHERE instrumentid = :instrumentId AND status = 0)", 
       nativeQuery = true)
    List<Integer> findIdsToBackup(@Param("viejoRiskFactor") Integer riskfactorid, 
                              @Param("instrumentId") Integer instrumentid);

    @Modifying
    @Query(value = " DELETE FROM main.riskevalfactors "
                    + "WHERE riskfactorid = :factorId AND riskevaluationid IN "
                    + "(SELECT id FROM main.riskevaluations WHERE instrumentid = :instId)", 
        nativeQuery = true)
    void deletebyfactorid(@Param("factorId") Integer factorId, @Param("instId") Integer instId);
    
    
}
