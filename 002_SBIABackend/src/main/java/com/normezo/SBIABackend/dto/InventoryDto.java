package com.normezo.SBIABackend.dto;

/**
 * An inventory line: item name and its active/inactive/total counts.
 */
public class InventoryDto {

    private String name;
    private QtyDto qty;

    public InventoryDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QtyDto getQty() {
        return qty;
    }

    public void setQty(QtyDto qty) {
        this.qty = qty;
    }
}
