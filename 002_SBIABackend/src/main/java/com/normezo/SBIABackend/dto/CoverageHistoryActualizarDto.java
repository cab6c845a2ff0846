/*
 * Holds a date, three int codes (status, coveragestatepar, coveragelevelpar) and a dsc string.
 * Each int reads 0 if it is left unset after the empty constructor.
 */
package com.normezo.SBIABackend.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class CoverageHistoryActualizarDto {
    private Date date;
    private int status;
    private int coveragestatepar;
    private int coveragelevelpar;
    private String dsc;
}
