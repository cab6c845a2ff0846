/*
 * Returns two option lists for the filters, application types and DRP test types. Both are stored
 * as given by their setters and stay null, not empty, until set.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class FiltersResponseDto {
    private List<AppTypeDto> apptypes;
    private List<DrptesttypesDto> drptesttypes;

    public FiltersResponseDto() {
    }

    public List<AppTypeDto> getApptypes() {
        return apptypes;
    }

    public void setApptypes(List<AppTypeDto> apptypes) {
        this.apptypes = apptypes;
    }

    public List<DrptesttypesDto> getDrptesttypes() {
        return drptesttypes;
    }

    public void setDrptesttypes(List<DrptesttypesDto> drptesttypes) {
        this.drptesttypes = drptesttypes;
    }
}
