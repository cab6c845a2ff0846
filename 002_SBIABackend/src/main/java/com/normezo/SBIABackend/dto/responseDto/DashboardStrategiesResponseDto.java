/*
 * Bundles an AppcoveragedrpHeaderDto header, a list of AppcoveragedrpContentDto2 rows and a
 * FiltersResponseDto2 into one object. It is built by the three-argument constructor or by
 * setters.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.AppcoveragedrpContentDto2;
import com.normezo.SBIABackend.dto.AppcoveragedrpHeaderDto;
import com.normezo.SBIABackend.dto.FiltersResponseDto2;

import java.util.List;

public class DashboardStrategiesResponseDto {
    public AppcoveragedrpHeaderDto header;
    private List<AppcoveragedrpContentDto2> content;

    /**
     * filters travels beside header and content, but nothing in this class links its values to the
     * rows in content.
     */
    private FiltersResponseDto2 filters;

    public DashboardStrategiesResponseDto(AppcoveragedrpHeaderDto header, List<AppcoveragedrpContentDto2> content, FiltersResponseDto2 filters) {
        this.header = header;
        this.content = content;
        // All three references are stored as given, so a null argument stays null and reaches the
        // getters unchanged.
        this.filters = filters;
    }

    public DashboardStrategiesResponseDto() {
    }

    public AppcoveragedrpHeaderDto getHeader() {
        return header;
    }

    public void setHeader(AppcoveragedrpHeaderDto header) {
        this.header = header;
    }

    public List<AppcoveragedrpContentDto2> getContent() {
        return content;
    }

    public void setContent(List<AppcoveragedrpContentDto2> content) {
        this.content = content;
    }

    public FiltersResponseDto2 getFilters() {
        return filters;
    }

    public void setFilters(FiltersResponseDto2 filters) {
        this.filters = filters;
    }
}
