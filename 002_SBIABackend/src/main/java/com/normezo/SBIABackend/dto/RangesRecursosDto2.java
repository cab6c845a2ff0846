package com.normezo.SBIABackend.dto;

/**
 * One time range of a single unit resource evaluation: id, label and quantity (no weight).
 */
public class RangesRecursosDto2 {

    private int id;
    private String label;
    private Integer qty;

    public RangesRecursosDto2() {}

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

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
