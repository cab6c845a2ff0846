package com.normezo.SBIABackend.dto;

/**
 * The item a risk evaluation is about, by id and name.
 */
public class ItemDto {
    private Integer id;
    private String name;

    public ItemDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
