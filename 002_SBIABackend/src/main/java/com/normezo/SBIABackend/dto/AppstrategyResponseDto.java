/*
 * Bundles a header, a list of ContentDto rows and a filters value. Here filters is a List of
 * DrptesttypesDto rather than a single object, so it may be empty or null and each entry is one
 * DrptesttypesDto.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class AppstrategyResponseDto {
    private AppstrategyHeaderDto header;
    private List<ContentDto> content;
    private List<DrptesttypesDto> filters;

    public AppstrategyResponseDto() {
    }

    public AppstrategyResponseDto(AppstrategyHeaderDto header, List<ContentDto> content, List<DrptesttypesDto> filters) {
        this.header = header;
        this.content = content;
        this.filters = filters;
    }

    public AppstrategyHeaderDto getHeader() {
        return header;
    }

    public void setHeader(AppstrategyHeaderDto header) {
        this.header = header;
    }

    public List<ContentDto> getContent() {
        return content;
    }

    public void setContent(List<ContentDto> content) {
        this.content = content;
    }

    public List<DrptesttypesDto> getFilters() {
        return filters;
    }

    public void setFilters(List<DrptesttypesDto> filters) {
        this.filters = filters;
    }
}
