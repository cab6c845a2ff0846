/*
 * Collects five independent boolean flags for campaign access. Each starts false, so a flag a
 * caller never sets reads as denied. Setters write the flags one by one, and is-getters read them,
 * which bean serializers expose as view, update, add, delete and updateStatusExpired.
 */
package com.normezo.SBIABackend.security.dto;

/**
 * The caller's campaign privileges: view, update, add, delete and updating expired campaigns.
 */
public class PrivilegeAllCampaignDto {

    private boolean view;
    private boolean update;
    private boolean add;
    private boolean delete;
    private boolean updateStatusExpired;

    public PrivilegeAllCampaignDto() {}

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

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isUpdateStatusExpired() {
        return updateStatusExpired;
    }

    public void setUpdateStatusExpired(boolean updateStatusExpired) {
        this.updateStatusExpired = updateStatusExpired;
    }
}
