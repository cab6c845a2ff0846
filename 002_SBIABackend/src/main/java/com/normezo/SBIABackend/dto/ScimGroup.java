/*
 * Builds a SCIM 2.0 Group resource. The constructor stores the id and display name, then derives a
 * meta map from the id. When serialized with Jackson, null fields are left out of the output.
 */
package com.normezo.SBIABackend.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScimGroup {

	private final List<String> schemas = Collections.singletonList("urn:ietf:params:scim:schemas:core:2.0:Group");
	private String id;
	private String displayName;

	@JsonProperty("meta")
	private Map<String, Object> meta;

	// Constructor principal
	public ScimGroup(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
		// setId later leaves this location unchanged, so a new id needs its own setMeta call.
		this.meta = createMeta(id);
	}

	// Generador automático de metadata
	private Map<String, Object> createMeta(String resourceId) {
		// One timestamp feeds both created and lastModified, so they match at construction.
		// ISO_INSTANT prints it in UTC.
		String now = ZonedDateTime.now().format(DateTimeFormatter.ISO_INSTANT);
		Map<String, Object> metaMap = new HashMap<>();
		metaMap.put("resourceType", "Group");
		metaMap.put("created", now);
		metaMap.put("lastModified", now);
		// For id "42" this gives "/scim/v2/Groups/42". A null id appends the text null.
		metaMap.put("location", new StringBuilder("/scim/v2/Groups/").append(resourceId).toString());
		return metaMap;
	}

	// Getters
	public List<String> getSchemas() {
		return schemas;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Map<String, Object> getMeta() {
		return meta;
	}

	// Setters
	public void setId(String id) {
		this.id = id;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setMeta(Map<String, Object> meta) {
		this.meta = meta;
	}
}
