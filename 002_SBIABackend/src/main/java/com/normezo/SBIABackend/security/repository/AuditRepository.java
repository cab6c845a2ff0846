/*
 * Gives Audit rows the standard JpaRepository operations, plus one native count of role-privilege
 * links.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Audit;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The one custom query here reads main.rolesprivileges, not the audit table.
 */
@Repository
public interface AuditRepository extends JpaRepository<Audit, Integer> {

    /** Number of links giving the role the privilege: 0 when the role lacks it. */
    @Query(value = "SELECT count(*) FROM main.rolesprivileges WHERE rolid = :rolid AND privilegeid = :privilegeid", nativeQuery = true)
    int getCantbyRolAndPrivi(@Param("rolid") int rolid, @Param("privilegeid") int privilegeid);
}
