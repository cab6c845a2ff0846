/*
 * Bundles the data of one menu view: a UsersResponseDto user, a validthru string, a mainmessage, a
 * list of MenuDto options and a list of ShortcutsDto shortcuts.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.List;

public class MenuResponseDto {

    private UsersResponseDto user;

    private String validthru;

    private String mainmessage;

    private List<MenuDto> options;

    private List<ShortcutsDto> shortcuts;

    public MenuResponseDto(){}

    /**
     * The user comes first and the shortcuts last; the body assigns them in the reverse order,
     * which has no effect because each assignment is independent. Both lists are stored by
     * reference, so later changes by the caller show through getOptions and getShortcuts.
     */
    public MenuResponseDto(UsersResponseDto user, String validthru, String mainmessage, List<MenuDto> options, List<ShortcutsDto> shortcuts) {
        this.shortcuts = shortcuts;
        this.options = options;
        this.mainmessage = mainmessage;
        this.validthru = validthru;
        this.user = user;
    }

    public UsersResponseDto getUser() {
        return user;
    }

    public void setUser(UsersResponseDto user) {
        this.user = user;
    }

    public String getValidthru() {
        return validthru;
    }

    public void setValidthru(String validthru) {
        this.validthru = validthru;
    }

    public String getMainmessage() {
        return mainmessage;
    }

    public void setMainmessage(String mainmessage) {
        this.mainmessage = mainmessage;
    }

    public List<MenuDto> getOptions() {
        return options;
    }

    public void setOptions(List<MenuDto> options) {
        this.options = options;
    }

    public List<ShortcutsDto> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<ShortcutsDto> shortcuts) {
        this.shortcuts = shortcuts;
    }


}
