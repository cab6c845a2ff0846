package com.normezo.SBIABackend.dto;

/**
 * One time range of a unit position evaluation: id, label, weight in hours and the quantity.
 */
public class EvalUnitRangesDto {

    private int id;
    private String label;
    private Integer weight;
    private int qty;

    public EvalUnitRangesDto() {}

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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
