package com.normezo.SBIABackend.repository;

import com.normezo.SBIABackend.entity.Serviceoffers;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * Besides Serviceoffers, this repository deletes and counts Processserviceoffers rows by offer id
 * and overwrites the serviceoffers text column of main.channels and main.applications; these bulk
 * statements do not refresh loaded entities.
 */
@Repository
public interface ServiceoffersRepository extends JpaRepository<Serviceoffers, Integer>,
        JpaSpecificationExecutor<Serviceoffers> {

    boolean existsById(Integer id);

    /**
     * int overload beside the inherited findById(Integer); both look up by primary key.
     */
    Optional<Serviceoffers> findById(int id);

    boolean existsByName(String name);

    /**
     * Same lookup as existsByName but returns the row; more than one match throws.
     */
    Optional<Serviceoffers> getByName(String name);

    //Borra los registros en processserviceoffers de la oferta
    @Transactional
    @Modifying
    @Query(" DELETE FROM Processserviceoffers e where e.serviceofferid = ?1 ")
    void deleteProcessserviceoffersbyid(Integer id);

    //Actualiza la oferta de channels
    @Transactional
    @Modifying
    @Query(value = " UPDATE main.channels SET serviceoffers = ?2 where id = ?1 ", nativeQuery = true)
    void updateChannelsOffersbyid(Integer id, String dsc);

    //Actualiza la oferta de application
    @Transactional
    @Modifying
    @Query(value = " UPDATE main.applications SET serviceoffers = ?2 where id = ?1 ", nativeQuery = true)
    void updateApplicationOffersbyid(Integer id, String dsc);

    //Determina cantidad de elemntos asociados en Processserviceoffers
    @Query(" SELECT count(e) FROM Processserviceoffers e where e.serviceofferid = ?1 ")
    int cantProcessserviceoffersbyid(Integer id);
    
     /**
     * Método para contar las ofertas de servicio cuyo
     * campo offer_full sea igual a 1.
     * 
     * @return La cantidad de ofertas con offer_full = 1.
     */
    @Query(" SELECT count(e) FROM Serviceoffers e where e.offer_full=1 ")
    int cantOfferFull();
    
}
