package com.normezo.SBIABackend.security.dto;

/**
 * What the caller may do in the params list.
 */
public class PrivilegesDto {

    private boolean view;

    private boolean update;

    public PrivilegesDto() {
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
