/*
 * Reads Menu rows: the role-filtered list that MenuService turns into the menu, and a check for
 * whether a content value exists.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Menu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MenuRepository extends JpaRepository<Menu, Integer> {

    /** The options a role may see, in menu order. */
    @Query("SELECT m FROM Menu m WHERE m.privilegeid IN (SELECT rp.privilegeid FROM Rolesprivileges rp WHERE rp.rolid = :rolid) ORDER BY m.ord")
    List<Menu> findByRol(@Param("rolid") int rolid);

    /**
     * A derived query that returns true when any menu row's content equals the given string
     * exactly.
     */
    boolean existsByContent(String content);
}
