package com.normezo.SBIABackend.security.dto;

import java.util.List;

/**
 * The options of a BIA role, each as "opcion|modo".
 */
public class AccesoDto {

    private List<String> accesos;

    public AccesoDto() {
    }

    public List<String> getAccesos() {
        return accesos;
    }

    public void setAccesos(List<String> accesos) {
        this.accesos = accesos;
    }
}
