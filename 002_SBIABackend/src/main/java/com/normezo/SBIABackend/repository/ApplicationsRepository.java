/*
 * Spring Data repository for Applications keyed by Integer id, mixing derived queries on id and
 * name with JPQL lookups; Spring supplies the implementations at runtime.
 */
package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Applications;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ApplicationsRepository extends JpaRepository<Applications, Integer>, JpaSpecificationExecutor<Applications> {

    boolean existsById(Integer id);

    /**
     * Returns null when no row matches, while obtenerAplicacion runs the same query wrapped in an
     * Optional.
     */
    @Query(" SELECT u FROM Applications u WHERE u.id= ?1 ")
    Applications getById(int id);

    /**
     * Gives 0 both when the id is absent and when its status is anything other than 1.
     */
    @Query(" SELECT count(1) FROM Applications u WHERE u.id= ?1 and u.status = 1 ")
    int getByIdandStatus(int id);

    @Query(" SELECT u FROM Applications u WHERE u.id= ?1 ")
    Optional<Applications> obtenerAplicacion(int id);

    boolean existsByName(String name);

    Optional<Applications> getByName(String name);

    boolean existsById(int id);
}
