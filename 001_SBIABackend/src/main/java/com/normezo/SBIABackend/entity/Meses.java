/*
 * JPA entity for main.meses that holds only a database-generated Integer id, exposed through a
 * getter and a setter.
 */
package com.normezo.SBIABackend.entity;


import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Month row.
 */
@Entity
@Table(name = "meses", schema = "main")
public class Meses {

	/**
	 * The id stays null on a new instance until the database fills it on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Integer id;

	public Meses() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
