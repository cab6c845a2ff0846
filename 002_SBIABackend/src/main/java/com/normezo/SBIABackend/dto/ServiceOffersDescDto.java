package com.normezo.SBIABackend.dto;

/**
 * A service offer of a channel: id, name and whether it is the 24x7 offer.
 */
public class ServiceOffersDescDto {
    private int id;
    private String name;
    private boolean offer_full;

    public ServiceOffersDescDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOffer_full() {
        return offer_full;
    }

    public void setOffer_full(boolean offer_full) {
        this.offer_full = offer_full;
    }
}
