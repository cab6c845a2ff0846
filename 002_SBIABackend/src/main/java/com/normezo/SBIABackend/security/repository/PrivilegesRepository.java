/*
 * JpaRepository for Privileges, with an int overload of existsById that Spring Data derives from
 * its name.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Privileges;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PrivilegesRepository extends JpaRepository<Privileges, Integer> {

    boolean existsById(int id);
}
