/*
 * Builds the menu reply for a session. It finds the user by session id, copies the user's data,
 * and loads the options the user's role may see in ord order. It then shapes those options into a
 * tree and a flat list of shortcuts. Nesting follows each option's father link, and only allowed
 * options appear, so an option under a parent the role lacks is left out of the tree.
 * SecurityService formats the session expiry for the reply.
 */
package com.normezo.SBIABackend.security.service;

import com.normezo.SBIABackend.security.dto.MenuDto;
import com.normezo.SBIABackend.security.dto.MenuResponseDto;
import com.normezo.SBIABackend.security.dto.ShortcutsDto;
import com.normezo.SBIABackend.security.dto.UsersResponseDto;
import com.normezo.SBIABackend.security.entity.Menu;
import com.normezo.SBIABackend.security.entity.Users;
import com.normezo.SBIABackend.security.repository.MenuRepository;
import com.normezo.SBIABackend.security.repository.UsersRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuService {

    @Autowired
    MenuRepository menuRepository;

    @Autowired
    UsersRepository usersRepository;

    @Autowired
    SecurityService securityService;

    /** Whether the caller sent a content (the screen it is on): not null and not empty. */
    public boolean iscontentdiffnull(String content, int userid) {
        return content != null && !content.isEmpty();
    }

    /**
     * The menu of the session's user: the user, the session's expiry, the options its role may
     * see (each with the options under it) and a shortcut to each option that has no options under
     * it. null when no user has the session.
     */
    public MenuResponseDto getMenu(String sessionid) {
        Optional<Users> user = usersRepository.getBySessionid(sessionid);
        // When no user holds the session, the result is null rather than an empty menu, so callers
        // must check for it.
        if (user.isEmpty()) {
            return null;
        }
        Users u = user.get();
        UsersResponseDto usersResponseDto = new UsersResponseDto();
        usersResponseDto.setId(u.getId());
        usersResponseDto.setName(u.getName());
        usersResponseDto.setUsr(u.getUsr());
        usersResponseDto.setEmail(u.getEmail());
        // A user with no role gets a null role name here, and below, an empty list of options.
        usersResponseDto.setRol(u.getRolid() == null ? null : u.getRolid().getName());

        // findByRol returns options sorted by ord, and that order carries through to the top
        // options, the children and the shortcuts.
        List<Menu> allowed = u.getRolid() == null ? new ArrayList<>() : menuRepository.findByRol(u.getRolid().getId());
        List<MenuDto> options = new ArrayList<>();
        List<ShortcutsDto> shortcuts = new ArrayList<>();
        for (Menu m : allowed) {
            // Only options with no father start the tree; toDto adds their allowed descendants
            // beneath them.
            if (m.getFather() == null) {
                options.add(toDto(m, allowed));
            }
            // Any option with no allowed child becomes a shortcut, even when its own father is not
            // allowed. For example, with A allowed and no father, and B and C under A, the tree is
            // A holding B and C, and the shortcuts are B and C.
            if (allowed.stream().noneMatch(c -> c.getFather() != null && c.getFather().getId() == m.getId())) {
                ShortcutsDto shortcut = new ShortcutsDto();
                shortcut.setDsc(m.getDsc());
                shortcut.setContent(m.getContent());
                shortcuts.add(shortcut);
            }
        }
        // When validthru is null, formatoExpiracion is not called and the expiry field stays null.
        String validthru = u.getValidthru() == null ? null : securityService.formatoExpiracion(u.getValidthru());
        return new MenuResponseDto(usersResponseDto, validthru, null, options, shortcuts);
    }

    /**
     * Copies one option, then recurses into each allowed option whose father id matches it. Every
     * level scans the whole allowed list, and the children keep that list's ord order.
     */
    private MenuDto toDto(Menu m, List<Menu> allowed) {
        MenuDto dto = new MenuDto();
        dto.setId(m.getId());
        dto.setDsc(m.getDsc());
        dto.setContent(m.getContent());
        dto.setOrd(m.getOrd());
        List<MenuDto> children = new ArrayList<>();
        for (Menu c : allowed) {
            if (c.getFather() != null && c.getFather().getId() == m.getId()) {
                children.add(toDto(c, allowed));
            }
        }
        dto.setOptions(children);
        return dto;
    }
}
