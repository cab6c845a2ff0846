/*
 * An immutable view of one param row: the constructor sets all eight fields once, and they are
 * exposed only through getters. Any caller building it positionally must pass the arguments in
 * order: id, paramname, group, name, type, value, info, modifiedat.
 */
package com.normezo.SBIABackend.security.dto;

import java.util.Date;

/**
 * A param row as the params list query selects it.
 */
public class ParamsDto {

    private int id;

    private String paramname;

    /**
     * group is only the Java field name; whoever builds the object decides which column feeds it.
     */
    private String group;

    private String name;

    private String type;

    private String value;

    private String info;

    private Date modifiedat;

    public ParamsDto(int id, String paramname, String group, String name, String type, String value, String info, Date modifiedat) {
        this.id = id;
        this.paramname = paramname;
        this.group = group;
        this.name = name;
        this.type = type;
        this.value = value;
        this.info = info;
        this.modifiedat = modifiedat;
    }

    public int getId() {
        return id;
    }

    public String getParamname() {
        return paramname;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getInfo() {
        return info;
    }

    public Date getModifiedat() {
        return modifiedat;
    }
}
