package com.normezo.SBIABackend.dto;

/**
 * One unit evaluation of the list: its id, the unit and whether positions and resources are done.
 */
public class EvalUnitsRecordDto {

    private int id;
    private UnitsResponseDto unit;
    private StatusEvalUnitsResponseDto status;

    public EvalUnitsRecordDto() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UnitsResponseDto getUnit() {
        return unit;
    }

    public void setUnit(UnitsResponseDto unit) {
        this.unit = unit;
    }

    public StatusEvalUnitsResponseDto getStatus() {
        return status;
    }

    public void setStatus(StatusEvalUnitsResponseDto status) {
        this.status = status;
    }
}
