/*
 * JPA entity for main.horario that holds only a database-generated Integer id, read and written
 * through one getter and one setter.
 */
package com.normezo.SBIABackend.entity;


import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Schedule row.
 */
@Entity
@Table(name = "horario", schema = "main")
public class Horario {

	/**
	 * A new Horario has a null id until it is saved, because IDENTITY has the database assign the
	 * value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Integer id;

	public Horario() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
