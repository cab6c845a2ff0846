/*
 * Holds a strategy request: an Integer status, name, dsc, an int strategyid, the Integers
 * strategydependencypar and dependencyid, and four strings (listunidades, unitsid, processesid and
 * unitprocessesid). The first six fields and listunidades carry @NotNull, while the last three
 * strings are optional. Values enter through the ten-argument constructor or the setters and are
 * returned unchanged.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class StrategiesRequestDto {

	@NotNull
	private Integer status;
	
	@NotNull
	private String name;
	
	@NotNull
	private String dsc;
	
	/**
	 * As an int, strategyid reads 0 after the no-argument constructor rather than null.
	 */
	@NotNull
	private int strategyid;
	
	@NotNull
	private Integer strategydependencypar;
	
	@NotNull
	private Integer dependencyid;
	
	@NotNull
	private String listunidades;
	
	/**
	 * These three strings hold whatever text the caller sends, and nothing here parses or checks
	 * their format.
	 */
	private String unitsid;
	
	private String processesid;
	
	private String unitprocessesid;

	public StrategiesRequestDto() {
		
	}
	
	/**
	 * Validation of the object reads the field annotations, so listunidades stays required even
	 * though its parameter here is unmarked.
	 */
	public StrategiesRequestDto(@NotNull Integer status, @NotNull String name, @NotNull String dsc,
			@NotNull int strategyid, @NotNull Integer strategydependencypar, @NotNull Integer dependencyid,
			String listunidades, String unitsid, String processesid, String unitprocessesid) {
		this.status = status;
		this.name = name;
		this.dsc = dsc;
		this.strategyid = strategyid;
		this.strategydependencypar = strategydependencypar;
		this.dependencyid = dependencyid;
		this.listunidades = listunidades;
		this.unitsid = unitsid;
		this.processesid = processesid;
		this.unitprocessesid = unitprocessesid;
	}
	
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public int getStrategyid() {
		return strategyid;
	}

	public void setStrategyid(int strategyid) {
		this.strategyid = strategyid;
	}

	public Integer getStrategydependencypar() {
		return strategydependencypar;
	}

	public void setStrategydependencypar(Integer strategydependencypar) {
		this.strategydependencypar = strategydependencypar;
	}

	public Integer getDependencyid() {
		return dependencyid;
	}

	public void setDependencyid(Integer dependencyid) {
		this.dependencyid = dependencyid;
	}

	public String getListunidades() {
		return listunidades;
	}

	public void setListunidades(String listunidades) {
		this.listunidades = listunidades;
	}

	public String getUnitsid() {
		return unitsid;
	}

	public void setUnitsid(String unitsid) {
		this.unitsid = unitsid;
	}

	public String getProcessesid() {
		return processesid;
	}

	public void setProcessesid(String processesid) {
		this.processesid = processesid;
	}

	public String getUnitprocessesid() {
		return unitprocessesid;
	}

	public void setUnitprocessesid(String unitprocessesid) {
		this.unitprocessesid = unitprocessesid;
	}
}
