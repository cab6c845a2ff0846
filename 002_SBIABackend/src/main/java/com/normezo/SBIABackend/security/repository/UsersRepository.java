/*
 * Reads users by session id, login, email or id. It also runs native statements that change single
 * columns of main.users or delete a row. getBySessionid feeds JwtTokenFilter and MenuService.
 */
package com.normezo.SBIABackend.security.repository;

import com.normezo.SBIABackend.security.entity.Users;

import java.util.Date;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UsersRepository extends JpaRepository<Users, Integer> {

    /**
     * Returns an empty Optional when no user holds the session; callers check the expiry
     * themselves.
     */
    Optional<Users> getBySessionid(String sessionid);

    Optional<Users> findByUsr(String usr);

    Optional<Users> findByEmail(String email);

    Optional<Users> findById(int id);

    boolean existsById(int id);

    boolean existsByUsr(String usr);

    boolean existsByEmail(String email);

    /** Number of users that hold the role. */
    @Query(value = "SELECT count(*) FROM main.users WHERE rolid = :rolid", nativeQuery = true)
    int existsByRolid(@Param("rolid") int rolid);

    /** Number of users linked to the worker. */
    @Query(value = "SELECT count(*) FROM main.users WHERE workerid = :workerid", nativeQuery = true)
    int consultarUsuWorkers(@Param("workerid") int workerid);

    /**
     * Native updates go straight to main.users. A Users object already loaded in the persistence
     * context keeps its old value until it is read again.
     */
    @Transactional
    @Modifying
    @Query(value = "UPDATE main.users SET workerid = NULL WHERE id = :id", nativeQuery = true)
    void updateWorkeridbyId(@Param("id") int id);

    @Transactional
    @Modifying
    @Query(value = "UPDATE main.users SET supplierid = NULL WHERE id = :id", nativeQuery = true)
    void updateSuppliersidbyId(@Param("id") int id);

    /**
     * A native delete skips JPA cascades and entity callbacks on Users.
     */
    @Transactional
    @Modifying
    @Query(value = "DELETE FROM main.users WHERE id = :id", nativeQuery = true)
    void deleteusersbyid(@Param("id") int id);

    /** The session columns are not updatable through the entity, so they are written here. */
    @Transactional
    @Modifying
    @Query(value = "UPDATE main.users SET sessionid = :sessionid, validthru = :validthru, lastsession = :lastsession WHERE id = :id", nativeQuery = true)
    void updateSession(@Param("id") int id, @Param("sessionid") String sessionid, @Param("validthru") Date validthru, @Param("lastsession") Date lastsession);

    /**
     * Changes only the expiry, leaving sessionid and lastsession as they were.
     */
    @Transactional
    @Modifying
    @Query(value = "UPDATE main.users SET validthru = :validthru WHERE id = :id", nativeQuery = true)
    void updateValidthru(@Param("id") int id, @Param("validthru") Date validthru);
}
