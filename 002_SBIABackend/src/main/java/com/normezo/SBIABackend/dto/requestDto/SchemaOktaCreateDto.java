/*
 * Holds the body of a user-create request in SCIM form: schemas, userName, name, profile,
 * credentials, active, emails, externalId and a custom extension object. When handled by Jackson,
 * it is read and written through the getters and setters, and the field annotation renames the
 * extension property. The name and profile fields share the same type.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.dto.CustomExtensionDto;
import com.normezo.SBIABackend.dto.OktaCredentialsDto;
import com.normezo.SBIABackend.dto.oktaEmailDto;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SchemaOktaCreateDto{

	private List<String> schemas;
	private String userName;
	private NameOktaRequestDto name;
	private NameOktaRequestDto profile;
	private OktaCredentialsDto credentials;
	/**
	 * A primitive boolean, so it is false unless set, and Jackson exposes it through isActive
	 * under the property name active.
	 */
	private boolean active;
	private List<oktaEmailDto> emails;
	private String externalId;
	
	/**
	 * Jackson uses this key in place of customExtension for both reading and writing, since the
	 * getter and setter join the annotated field's property.
	 */
	@JsonProperty("urn:ietf:params:scim:schemas:extension:custom:2.0:User")
	private CustomExtensionDto customExtension;
	
	/**
	 * Stores every argument as given, lists included, without copying them.
	 */
	public SchemaOktaCreateDto(List<String> schemas, String userName, NameOktaRequestDto name,
			NameOktaRequestDto profile, OktaCredentialsDto credentials, boolean active, List<oktaEmailDto> emails, String externalId,
			CustomExtensionDto customExtension) {
		this.schemas = schemas;
		this.userName = userName;
		this.name = name;
		this.profile = profile;
		this.active = active;
		this.emails = emails;
		this.externalId = externalId;
		this.credentials = credentials;
		
		this.customExtension = customExtension;
	}
	
	/**
	 * Jackson needs this no-argument constructor to create the object before calling the setters,
	 * since the other constructor carries no creator annotation.
	 */
	public SchemaOktaCreateDto() {
		
	}

	public List<String> getSchemas() {
		return schemas;
	}

	public void setSchemas(List<String> schemas) {
		this.schemas = schemas;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public NameOktaRequestDto getName() {
		return name;
	}

	public void setName(NameOktaRequestDto name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<oktaEmailDto> getEmails() {
		return emails;
	}

	public void setEmails(List<oktaEmailDto> emails) {
		this.emails = emails;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public NameOktaRequestDto getProfile() {
		return profile;
	}

	public void setProfile(NameOktaRequestDto profile) {
		this.profile = profile;
	}

	public OktaCredentialsDto getCredentials() {
		return credentials;
	}

	public void setCredentials(OktaCredentialsDto credentials) {
		this.credentials = credentials;
	}
	
	public CustomExtensionDto getCustomExtension() {
		return customExtension;
	}

	public void setCustomExtension(CustomExtensionDto customExtension) {
		this.customExtension = customExtension;
	}
}
