/*
 * Pairs one header with a list of content rows for an RTO expectations response. Both start null,
 * and the setter keeps the list it is given rather than a copy.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ExpectativasRtoResponseDto {
    private ExpectativasHeaderRtoDto header;
    private List<ContentExpectativaRtoDto> content;

    public ExpectativasRtoResponseDto() {
    }

    public ExpectativasHeaderRtoDto getHeader() {
        return header;
    }

    public void setHeader(ExpectativasHeaderRtoDto header) {
        this.header = header;
    }

    public List<ContentExpectativaRtoDto> getContent() {
        return content;
    }

    public void setContent(List<ContentExpectativaRtoDto> content) {
        this.content = content;
    }
}
