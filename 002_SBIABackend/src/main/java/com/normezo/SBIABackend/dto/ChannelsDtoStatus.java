package com.normezo.SBIABackend.dto;

/**
 * Row of the short (format 2) lists, built by JPQL constructor expressions:
 * new ChannelsDtoStatus(u.id, u.name, u.status, <status label>).
 */
public class ChannelsDtoStatus {

    private int id;
    private String name;
    private int status;
    private String estatus;

    public ChannelsDtoStatus(int id, String name, int status, String estatus) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.estatus = estatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getEstatus() {
        return estatus;
    }
}
