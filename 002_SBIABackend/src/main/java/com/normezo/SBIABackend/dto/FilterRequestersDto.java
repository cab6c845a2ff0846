package com.normezo.SBIABackend.dto;

/**
 * Filters of the requester list: search text, REQUESTERS_TYPE value (0 for any) and status (0 any,
 * 1 active, 2 inactive).
 */
public class FilterRequestersDto {

    private String search;

    private int type;

    private int status;

    public FilterRequestersDto() {
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
