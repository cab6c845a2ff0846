package com.normezo.SBIABackend.dto;

/**
 * One time range of a unit resource evaluation in the list: id, label, weight in hours and quantity.
 */
public class RangesRecursosDto {

    private int id;
    private String label;
    private Integer weight;
    private Integer qty;

    public RangesRecursosDto() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
