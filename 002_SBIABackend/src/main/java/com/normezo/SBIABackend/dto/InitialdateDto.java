package com.normezo.SBIABackend.dto;

/**
 * The initial date of a risk evaluation: as yyyy-MM-dd HH:mm and formatted for display
 * (dd/MM/yyyy hh:mmam).
 */
public class InitialdateDto {
    private String date;
    private String formatted;

    public InitialdateDto() {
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
