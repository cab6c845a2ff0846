/*
 * Flag holder for one role's risk rights; every flag is a primitive boolean, so a fresh instance
 * grants nothing until its setters run.
 */
package com.normezo.SBIABackend.dto;

/**
 * What the caller's role may do with risk evaluations: view (820), update (821), add (822),
 * delete (823) and update the attenuator (825).
 */
public class PrivilegesRiskDto {
    /**
     * The getters use the is prefix, which bean tools accept for primitive booleans.
     */
    private boolean view;
    private boolean update;
    private boolean add;
    private boolean delete;
    /**
     * Backs isUpdatt and setUpdatt, so a bean-based serializer exposes it under the name updatt.
     */
    private boolean updatt;

    public PrivilegesRiskDto() {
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

    public boolean isUpdatt() {
        return updatt;
    }

    public void setUpdatt(boolean updatt) {
        this.updatt = updatt;
    }
}
