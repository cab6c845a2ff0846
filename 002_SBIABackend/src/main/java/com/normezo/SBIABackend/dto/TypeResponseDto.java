/*
 * Bean for a type whose id is held as text. TypesDto, by contrast, holds its id as an int, so
 * converting between them needs parsing.
 */
package com.normezo.SBIABackend.dto;

/**
 * A supplier's type: code and name.
 */
public class TypeResponseDto {

    private String id;
    private String name;

    public TypeResponseDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
