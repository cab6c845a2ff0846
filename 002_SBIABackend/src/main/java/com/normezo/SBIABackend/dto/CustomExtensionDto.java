package com.normezo.SBIABackend.dto;

/**
 * The custom extension attributes of a SCIM user; the code sets none.
 */
public class CustomExtensionDto {

	public CustomExtensionDto() {
	}
}
