/*
 * Reads and removes links between roles and privileges, either by role alone or by role and
 * privilege together.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Rolesprivileges;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RolesPrivilegesRepository extends JpaRepository<Rolesprivileges, Integer> {

    /**
     * A derived check. existeRolPrivilegio answers the same question as a count, which is above 1
     * if a pair is stored twice.
     */
    boolean existsByRolidAndPrivilegeid(int rolid, int privilegeid);

    @Query(value = "SELECT count(*) FROM main.rolesprivileges WHERE rolid = :rolid AND privilegeid = :privilegeid", nativeQuery = true)
    int existeRolPrivilegio(@Param("rolid") int rolid, @Param("privilegeid") int privilegeid);

    @Transactional
    @Modifying
    @Query(value = "DELETE FROM main.rolesprivileges WHERE rolid = :rolid", nativeQuery = true)
    void borrarRol(@Param("rolid") int rolid);

    /**
     * Deleting a pair that is not present just affects zero rows.
     */
    @Transactional
    @Modifying
    @Query(value = "DELETE FROM main.rolesprivileges WHERE rolid = :rolid AND privilegeid = :privilegeid", nativeQuery = true)
    void borrarRolPrivilegio(@Param("rolid") int rolid, @Param("privilegeid") int privilegeid);
}
