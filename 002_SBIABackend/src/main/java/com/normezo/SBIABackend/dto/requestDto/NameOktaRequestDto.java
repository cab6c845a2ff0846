/*
 * Plain bean holding a user's given and family name, with a no-argument constructor and setters so
 * a mapper can fill it field by field.
 */
package com.normezo.SBIABackend.dto.requestDto;

/**
 * The name of a user in SCIM shape.
 */
public class NameOktaRequestDto {
	/**
	 * Both parts stay null until set, and nothing here checks them.
	 */
	private String givenName;
	private String familyName;

	public NameOktaRequestDto() {
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
}
