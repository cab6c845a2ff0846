/*
 * Holds one user name, set through the one-argument constructor or the setter; no other credential
 * data is carried.
 */
package com.normezo.SBIABackend.dto;

public class OktaCredentialsDto {
    
	private String userName;

	public OktaCredentialsDto(String userName) {
		super();
		this.userName = userName;
	}

	public OktaCredentialsDto() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
