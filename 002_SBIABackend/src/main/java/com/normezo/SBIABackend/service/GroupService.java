/*
 * Exposes every role name as a SCIM group, using the name for display and a slug derived from it
 * as the id.
 */
package com.normezo.SBIABackend.service;

import com.normezo.SBIABackend.dto.ScimGroup;
import com.normezo.SBIABackend.security.repository.RolesRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupService {
    @Autowired
    RolesRepository rolesRepository;

    public List<ScimGroup> findAllGroups() {
        List<String> roleNames = rolesRepository.findAllRoleNames();
        List<ScimGroup> scimGroups = new ArrayList<>();

        for (String roleName : roleNames) {
            // Transformar el nombre del rol a un ID más slug-like
            String roleId = roleName.toLowerCase().replaceAll("[^a-z0-9]+", "_");
            ScimGroup group = new ScimGroup(roleId, roleName);
            scimGroups.add(group);
        }

        return scimGroups;
    }
}
