/*
 * List row for one strategy. Unlike the detail DTOs, its type and dependency use StrategiesTypeDto
 * and StrategiesDependencyDto, each a boxed id plus dsc, and strategiesdet holds the number of
 * details rather than the details themselves.
 */
package com.normezo.SBIABackend.dto;

/**
 * One strategy row of the paged list, with the count of its details.
 */
public class StrategiesRecordsResponseDto {
    /**
     * Boxed and nullable, while the strategiesdet count below is a primitive that reads 0 when
     * unset.
     */
    private Integer id;
    private String name;
    private String dsc;
    private StatusDto status;
    private StrategiesTypeDto type;
    private StrategiesDependencyDto dependency;
    /**
     * Plain int count, so a strategy with no details and one whose count was never set both read
     * 0.
     */
    private int strategiesdet;

    public StrategiesRecordsResponseDto() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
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

    public int getStrategiesdet() {
        return strategiesdet;
    }

    public void setStrategiesdet(int strategiesdet) {
        this.strategiesdet = strategiesdet;
    }
}
