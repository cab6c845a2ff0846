/*
 * Bundles one EntryApplicationDto2 entry with five lists of related DTOs (apptype, appyesno,
 * periods, testtypes, testresults) into a single object. The class has no logic, only fields, two
 * constructors and accessors.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryApplicationDto {
	private EntryApplicationDto2 entry;
	private List<AppTypeDto> apptype;
	private List<AppyesnoDto> appyesno;
	private List<PeriodsResponseDto> periods;
	private List<TesttypesDto> testtypes;
	private List<TestresultsDto> testresults;
	
	/**
	 * Leaves the entry and every list null. A caller using this constructor must fill each field
	 * through its setter, since the getters return null until then.
	 */
	public EntryApplicationDto() {
	
	}

	/**
	 * Stores each argument reference as given, with no null checks and no copying, so later
	 * changes to a passed list show through the getters.
	 */
	public EntryApplicationDto(EntryApplicationDto2 entry, List<AppTypeDto> apptype, List<AppyesnoDto> appyesno,
			List<PeriodsResponseDto> periods, List<TesttypesDto> testtypes, List<TestresultsDto> testresults) {
		super();
		this.entry = entry;
		this.apptype = apptype;
		this.appyesno = appyesno;
		this.periods = periods;
		this.testtypes = testtypes;
		this.testresults = testresults;
	}

	public EntryApplicationDto2 getEntry() {
		return entry;
	}

	public void setEntry(EntryApplicationDto2 entry) {
		this.entry = entry;
	}

	public List<AppTypeDto> getApptype() {
		return apptype;
	}

	public void setApptype(List<AppTypeDto> apptype) {
		this.apptype = apptype;
	}

	public List<AppyesnoDto> getAppyesno() {
		return appyesno;
	}

	public void setAppyesno(List<AppyesnoDto> appyesno) {
		this.appyesno = appyesno;
	}

	public List<PeriodsResponseDto> getPeriods() {
		return periods;
	}

	public void setPeriods(List<PeriodsResponseDto> periods) {
		this.periods = periods;
	}

	public List<TesttypesDto> getTesttypes() {
		return testtypes;
	}

	public void setTesttypes(List<TesttypesDto> testtypes) {
		this.testtypes = testtypes;
	}

	public List<TestresultsDto> getTestresults() {
		return testresults;
	}

	public void setTestresults(List<TestresultsDto> testresults) {
		this.testresults = testresults;
	}

	
	
}
