package com.normezo.SBIABackend.dto;

/**
 * The end date of a risk evaluation: as yyyy-MM-dd HH:mm and formatted for display
 * (dd/MM/yyyy hh:mmam).
 */
public class EnddateDto {
    private String date;
    private String formatted;

    public EnddateDto() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }
}
