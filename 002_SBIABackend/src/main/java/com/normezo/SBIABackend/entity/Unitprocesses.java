/*
 * Maps rows of main.unitprocesses, where each row links a unit id to a process id by plain
 * numbers, with a generated key and a timestamp column called deleted. The class only carries
 * these values; callers set them through the constructor or the setters.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.springframework.lang.NonNull;

@Entity
@Table(schema = "main", name="unitprocesses")
public class Unitprocesses {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * unitid and processid are bare Integer columns, not entity relationships, so JPA neither
     * loads the referenced unit or process nor checks that they exist.
     */
    @NotNull
    private Integer unitid;

    @NotNull
    private Integer processid;

    /**
     * The NonNull annotation is only a static-analysis hint; the real guard is the NOT NULL column
     * with the default now(), which exists only in DDL generated from this mapping.
     */
    @NonNull
    @Column(columnDefinition = "timestamp without time zone NOT NULL default now()")
    private Date deleted;

    public Unitprocesses() {
    }

    public Unitprocesses(Integer id, @NotNull Integer unitid, @NotNull Integer processid, Date deleted) {
        this.id = id;
        this.unitid = unitid;
        this.processid = processid;
        this.deleted = deleted;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the unitid
     */
    public Integer getUnitid() {
        return unitid;
    }

    /**
     * @param unitid the unitid to set
     */
    public void setUnitid(Integer unitid) {
        this.unitid = unitid;
    }

    /**
     * @return the processid
     */
    public Integer getProcessid() {
        return processid;
    }

    /**
     * @param processid the processid to set
     */
    public void setProcessid(Integer processid) {
        this.processid = processid;
    }

    /**
     * @return the deleted
     */
    public Date getDeleted() {
        return deleted;
    }

    public void setDeleted(Date deleted) {
        this.deleted = deleted;
    }

}
