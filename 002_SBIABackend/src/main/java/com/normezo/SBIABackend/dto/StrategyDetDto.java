/*
 * Holds the parent strategy's identity, text and a TypeStrategiDetDto type. Its id is a String,
 * while the list row StrategiesRecordsResponseDto keeps a strategy id as an Integer, so matching
 * the two needs a conversion.
 */
package com.normezo.SBIABackend.dto;

/**
 * General strategy a strategy detail belongs to.
 */
public class StrategyDetDto {
    private String id;
    private String name;
    private String dsc;
    private TypeStrategiDetDto type;

    public StrategyDetDto() {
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

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public TypeStrategiDetDto getType() {
        return type;
    }

    public void setType(TypeStrategiDetDto type) {
        this.type = type;
    }
}
