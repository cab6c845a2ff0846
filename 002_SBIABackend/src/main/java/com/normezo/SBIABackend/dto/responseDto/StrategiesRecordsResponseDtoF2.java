/*
 * Describes one strategy row as sent to the client: its id, name and description plus nested
 * status, type and dependency objects. StrategiesResponseDtoF2 gathers a list of these rows with
 * the session expiry.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.StatusDto;
import com.normezo.SBIABackend.dto.StrategiesDependencyDto;
import com.normezo.SBIABackend.dto.StrategiesTypeDto;

import javax.validation.constraints.NotNull;

public class StrategiesRecordsResponseDtoF2 {

    /**
     * The NotNull marks on id and name are Bean Validation constraints; they take effect only when
     * a validator runs on the object, and neither the constructor nor the setters check them.
     */
    @NotNull
    private int id;
    @NotNull
    private String name;
    private String dsc;
    private StatusDto status;
    private StrategiesTypeDto type;
    private StrategiesDependencyDto dependency;

    /**
     * dsc comes last in the argument list although it is declared third among the fields.
     */
    public StrategiesRecordsResponseDtoF2(@NotNull int id, @NotNull String name, StatusDto status, StrategiesTypeDto type, StrategiesDependencyDto dependency, String dsc) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.type = type;
        this.dependency = dependency;
        this.dsc = dsc;
    }

    public StrategiesRecordsResponseDtoF2() {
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

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public StrategiesTypeDto getType() {
        return type;
    }

    public void setType(StrategiesTypeDto type) {
        this.type = type;
    }

    public StrategiesDependencyDto getDependency() {
        return dependency;
    }

    public void setDependency(StrategiesDependencyDto dependency) {
        this.dependency = dependency;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }
}
