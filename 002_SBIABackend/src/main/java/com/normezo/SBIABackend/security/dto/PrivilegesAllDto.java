/*
 * Four boolean flags (view, add, update and delete), each false until set, so an unset flag reads
 * as no permission. No rule ties the flags together; for example, update may be true while view is
 * false.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * What the caller's role may do in a module.
 */
public class PrivilegesAllDto {
    private boolean view;
    private boolean add;
    private boolean update;
    private boolean delete;

    public PrivilegesAllDto() {
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
