/*
 * Exposes the roles in main.roles as SCIM 2.0 Group resources under /Groups, with membership taken
 * from main.users rows whose rolid points at the role and whose ref is not null. Listing and
 * single lookup read both tables through JdbcTemplate and shape plain maps into SCIM Group and
 * ListResponse JSON, while creation inserts a role row and returns its generated id. PATCH and
 * DELETE change membership only by rewriting users.rolid, sending removed users to the role id
 * configured in app.scim.role.default. Role ids travel as text, and queries cast the columns, so
 * path ids are compared as strings.
 */
package com.normezo.SBIABackend.controler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/Groups")
public class GroupScimController {

// Dynamically Autowired Through Dependency Injection
@Autowired
private JdbcTemplate jdbcTemplate;

@Autowired
private RestTemplate restTemplate;

@Value("${var.ambiente}")
private String urlAmbiente;

@Value("${spring.security.oauth2.client.registration.okta.client-id}")
private String clientId;

@Value("${spring.security.oauth2.client.registration.okta.redirect-uri}")
private String redirect_uri;

@Value("${app.oauth.scopes}")
private String scope;

@Value("${spring.security.oauth2.client.provider.okta.issuer-uri}")
private String issuerUri;

@Value("${app.oauth.v1.token}")
private String vtoken;

@Value("${spring.security.oauth2.client.registration.okta.client-secret}")
private String clienteSec;

@Value("${spring.security.oauth2.client.registration.okta.authorization-endpoint}")
private String vauth;

@Value("${app.oauth2.v1.userinfo}")
private String vuserinfo;

@Value("${direccionlocal}")
private String dirlocal;

@Value("${isOkta}")
private int isOkta;

@Value("${app.user.exist.url}")
private String urlOktaExist;

@Value("${cors.allowed.origin}")
private String urlSystemLogout;

@Value("${app.api.token}")
private String varTokenprovissioning;

@Value("${app.email.helpdesk.active}")
private String vemailhelpdesk;

@Value("${app.scim.base.url}")
private String scimurl;

/**
 * Role id that removed members are moved to; it goes through cast(? as int) in SQL, so the
 * configured text must parse as an integer.
 */
@Value("${app.scim.role.default}")
private String scimroledefault;

/**
 * Runs one query for all roles, then one member query per role. The whole set is returned as a
 * single page: for 3 roles, totalResults and itemsPerPage are both 3 and startIndex is 1.
 */
@GetMapping
    public ResponseEntity<Map<String, Object>> listGroups(HttpServletRequest request) {
    	String sesionid = request.getHeader("Authorization");
		// Role id 0 is left out of the listing, and ids are cast to text so each group id is a
		// JSON string.
		String SentenciaBase = "SELECT cast(u.id as text) as id, u.name FROM main.roles u WHERE u.id <> 0";   
		List<Map<String, Object>> listaDeDB = jdbcTemplate.queryForList(SentenciaBase);
		
		List<Map<String, Object>> resources = new ArrayList<>();
		for (Map<String, Object> fila : listaDeDB) {
			Map<String, Object> groupScim = new HashMap<>();
			groupScim.put("schemas", Collections.singletonList("urn:ietf:params:scim:schemas:core:2.0:Group"));
			groupScim.put("id", fila.get("id"));
			groupScim.put("displayName", fila.get("name"));
			
			// Each member row is a map with the single key "value" holding the user's ref, which
			// is the SCIM member shape; users without a ref are skipped.
			String SentenciaBaseUsers = "SELECT u.ref as value FROM main.users u WHERE ref is not null and u.rolid = "+ fila.get("id") + "";   
			List<Map<String, Object>> listaUserDB = jdbcTemplate.queryForList(SentenciaBaseUsers);
			
			groupScim.put("members", listaUserDB); 
            resources.add(groupScim);
		}
		// Armar la respuesta estándar ListResponse de SCIM
        Map<String, Object> response = new HashMap<>();
        response.put("schemas", Collections.singletonList("urn:ietf:params:scim:api:messages:2.0:ListResponse"));
        response.put("totalResults", resources.size());
        response.put("startIndex", 1);
        response.put("itemsPerPage", resources.size());
        response.put("Resources", resources);

        return ResponseEntity.ok(response);
    }
    /**
     * Compares the path id as text, so a non-numeric id simply matches no row and yields 404
     * rather than a conversion error.
     */
    @GetMapping("/{id}")
    public ResponseEntity<Map<String, Object>> getGroup(HttpServletRequest request, @PathVariable("id") String id) {
    	String idtokenrequest = request.getHeader("Authorization");
		if(idtokenrequest.contains("Bearer")) {
			// Drops the 7-character "Bearer " prefix from the header value.
			idtokenrequest = idtokenrequest.substring(7);
		}
    	String SentenciaBase = "SELECT cast(u.id as text) as id, u.name FROM main.roles u WHERE cast(u.id as text) = ?";   
		List<Map<String, Object>> listaDeDB = jdbcTemplate.queryForList(SentenciaBase, id);
		
		String SentenciaBaseUsers = "SELECT u.ref as value FROM main.users u WHERE ref is not null and cast(u.rolid as text) = ?";   
		List<Map<String, Object>> listaUserDB = jdbcTemplate.queryForList(SentenciaBaseUsers, id);

		List<Map<String, Object>> resources = new ArrayList<>();
		for (Map<String, Object> fila : listaDeDB) {
			Map<String, Object> groupScim = new HashMap<>();
			groupScim.put("schemas", Collections.singletonList("urn:ietf:params:scim:schemas:core:2.0:Group"));
			groupScim.put("id", fila.get("id"));
			groupScim.put("displayName", fila.get("name"));
			
			groupScim.put("members", listaUserDB); 
            resources.add(groupScim);
		}
		// No matching role gives 404 with an empty body; otherwise the first row is returned as
		// the group.
		if (resources.isEmpty()) {
			return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
		}
		return ResponseEntity.ok(resources.get(0));
        
    }
    @PostMapping
    public ResponseEntity<Map<String, Object>> createGroup(HttpServletRequest request, @RequestBody Map<String, Object> input) {
    	String idtokenrequest = request.getHeader("Authorization");
		if(idtokenrequest.contains("Bearer")) {
			idtokenrequest = idtokenrequest.substring(7);
		}
        // A missing displayName becomes "Sin Nombre"; a displayName that is not a string fails the
        // cast with ClassCastException.
        String displayName = (String) input.getOrDefault("displayName", "Sin Nombre");
        // RETURNING hands back the generated key in the same statement, already cast to text.
        // Members in the request body are not read here.
        String id = jdbcTemplate.queryForObject("INSERT INTO main.roles (name) VALUES (?) RETURNING cast(id as text)", String.class, displayName);
        
        Map<String, Object> response = new HashMap<>();
        response.put("id", id);
        response.put("displayName", displayName);

        return ResponseEntity.status(HttpStatus.CREATED).body(response);
    }
    @PatchMapping("/{id}")
    public ResponseEntity<Void> patchGroup(HttpServletRequest request, @PathVariable("id") String id, @RequestBody Map<String, Object> input) {
    	String idtokenrequest = request.getHeader("Authorization");
		if(idtokenrequest.contains("Bearer")) {
			idtokenrequest = idtokenrequest.substring(7);
		}
        System.out.println("Procesando cambios para el grupo: " + id);
        // Operations are applied one by one in request order; without an Operations entry the loop
        // runs zero times and 204 is still returned.
        for (Map<String, Object> operation : (List<Map<String, Object>>) input.getOrDefault("Operations", Collections.emptyList())) {
        	String op = String.valueOf(operation.get("op"));
        	// String.valueOf turns a missing path into the text "null", so the equals and
        	// startsWith calls below never see a null.
        	String path = String.valueOf(operation.get("path"));
        	Object value = operation.get("value");
        	// The new name comes from value when path is displayName, or from value.displayName
        	// for a path-less replace; e.g. {"op":"replace","value":{"displayName":"Ops"}} yields
        	// "Ops".
        	Object name = path.equals("displayName") ? value : value instanceof Map ? ((Map<?, ?>) value).get("displayName") : null;
        	if (op.equalsIgnoreCase("replace") && name != null) {
        		jdbcTemplate.update("UPDATE main.roles SET name = ?, modifiedat = now() WHERE cast(id as text) = ?", name, id);
        	}
        	List<Object> refs = new ArrayList<>();
        	if (path.startsWith("members[")) {
        		// Takes the text between the first and last double quote of a filter path, e.g.
        		// members[value eq "u42"] gives u42.
        		refs.add(path.substring(path.indexOf('"') + 1, path.lastIndexOf('"')));
        	} else if (path.equals("members") && value instanceof List) {
        		// Each element of a members list is read as a map and its "value" key taken as the
        		// user ref.
        		for (Object member : (List<?>) value) refs.add(((Map<?, ?>) member).get("value"));
        	}
        	for (Object ref : refs) {
        		// Sets the user's rolid to this role; because a user holds one rolid, adding moves
        		// them out of any previous role, and an unknown role id updates no rows.
        		if (op.equalsIgnoreCase("add")) jdbcTemplate.update("UPDATE main.users u SET rolid = r.id FROM main.roles r WHERE cast(r.id as text) = ? AND u.ref = ?", id, ref);
        		// Only a user currently in this role is moved to the default role; one in another
        		// role is left alone.
        		if (op.equalsIgnoreCase("remove")) jdbcTemplate.update("UPDATE main.users SET rolid = cast(? as int) WHERE cast(rolid as text) = ? AND ref = ?", scimroledefault, id, ref);
        	}
        }
        // Se devuelve un status 204 No Content (estándar PATCH)
        return ResponseEntity.noContent().build();
    }
    @DeleteMapping("/{id}")
    public ResponseEntity<Void> deleteGroup(HttpServletRequest request, @PathVariable("id") String id) {
    	String idtokenrequest = request.getHeader("Authorization");
		if(idtokenrequest.contains("Bearer")) {
			idtokenrequest = idtokenrequest.substring(7);
		}
        // Users of the role are reassigned first, then its privilege rows removed, so no users or
        // rolesprivileges rows still point at the role when it is deleted. 204 is returned even
        // when no role matched.
        jdbcTemplate.update("UPDATE main.users SET rolid = cast(? as int) WHERE cast(rolid as text) = ?", scimroledefault, id);
        jdbcTemplate.update("DELETE FROM main.rolesprivileges WHERE cast(rolid as text) = ?", id);
        jdbcTemplate.update("DELETE FROM main.roles WHERE cast(id as text) = ?", id);
        return ResponseEntity.noContent().build();
    }
}
