/*
 * Bean for one e-mail entry, holding the address, a primary flag and a type string.
 */
package com.normezo.SBIABackend.dto;

/**
 * One e-mail address of a user in SCIM shape.
 */
public class oktaEmailDto {
	private String value;
	/**
	 * Primitive boolean, so an entry that was never given the flag reads as not primary.
	 */
	private boolean primary;
	private String type;

	public oktaEmailDto() {
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
