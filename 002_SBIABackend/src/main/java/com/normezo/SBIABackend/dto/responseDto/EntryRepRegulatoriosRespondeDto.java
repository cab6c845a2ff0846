/*
 * Returns one RecordsReporteRegulatorioDto3 entry together with a list of TypeReportDto values in
 * a single object.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.RecordsReporteRegulatorioDto3;
import com.normezo.SBIABackend.dto.TypeReportDto;

import java.util.List;

public class EntryRepRegulatoriosRespondeDto {

    private RecordsReporteRegulatorioDto3 entry;
    private List<TypeReportDto> types;

    /**
     * Both references are kept as passed, so a null types list stays null rather than becoming
     * empty.
     */
    public EntryRepRegulatoriosRespondeDto(RecordsReporteRegulatorioDto3 entry, List<TypeReportDto> types) {
        this.entry = entry;
        this.types = types;
    }

    public EntryRepRegulatoriosRespondeDto() {
    }

    public RecordsReporteRegulatorioDto3 getEntry() {
        return entry;
    }

    public void setEntry(RecordsReporteRegulatorioDto3 entry) {
        this.entry = entry;
    }

    public List<TypeReportDto> getTypes() {
        return types;
    }

    public void setTypes(List<TypeReportDto> types) {
        this.types = types;
    }
}
