/*
 * Holds a paged list response for applications: a record count, a session expiry string, the
 * application records, two lookup lists of AppTypeDto and the caller's privileges. Values go in
 * through the six-argument constructor or the setters and come back out unchanged.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.AppTypeDto;
import com.normezo.SBIABackend.dto.ApplicationDto;
import com.normezo.SBIABackend.security.dto.PrivilegesAllDto;

import java.util.List;

public class ApplicationResponseDto {

	/**
	 * Boxed Long, so it stays null with the empty constructor; nothing checks it against the size
	 * of records.
	 */
	private Long numofrecords;
	private String sessionvalidthru;
	private List<ApplicationDto> records;
	/**
	 * apptype and appyesno share the AppTypeDto element type, so the compiler cannot catch one
	 * being passed in place of the other.
	 */
	private List<AppTypeDto> apptype;
	private List<AppTypeDto> appyesno;
	private PrivilegesAllDto privileges;

	public ApplicationResponseDto() {		
	}

	/**
	 * Order is count, session string, records, apptype, appyesno, privileges; the last three are
	 * easy to misplace because two of them share a type.
	 */
	public ApplicationResponseDto(Long numofrecords, String sessionvalidthru, 
			List<ApplicationDto> records, List<AppTypeDto> apptype, List<AppTypeDto> appyesno, PrivilegesAllDto privileges) {

		this.numofrecords = numofrecords;
		this.sessionvalidthru = sessionvalidthru;
		this.records = records;
		this.apptype = apptype;
		this.appyesno=appyesno;
		this.privileges = privileges;
	}

	public Long getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(Long numofrecords) {
		this.numofrecords = numofrecords;
	}

	public String getSessionvalidthru() {
		return sessionvalidthru;
	}

	public void setSessionvalidthru(String sessionvalidthru) {
		this.sessionvalidthru = sessionvalidthru;
	}

	public List<ApplicationDto> getRecords() {
		return records;
	}

	public void setRecords(List<ApplicationDto> records) {
		this.records = records;
	}

	public List<AppTypeDto> getApptype() {
		return apptype;
	}

	public void setApptype(List<AppTypeDto> apptype) {
		this.apptype = apptype;
	}

	public PrivilegesAllDto getPrivileges() {
		return privileges;
	}

	public void setPrivileges(PrivilegesAllDto privileges) {
		this.privileges = privileges;
	}

	public List<AppTypeDto> getAppyesno() {
		return appyesno;
	}

	public void setAppyesno(List<AppTypeDto> appyesno) {
		this.appyesno = appyesno;
	}
}
