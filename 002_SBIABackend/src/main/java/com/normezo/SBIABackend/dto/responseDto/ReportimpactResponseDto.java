/*
 * Pairs an ImpactHeaderDto with an ImpactBodyDto. Both are set together by the constructor or one
 * at a time by the setters, and each stays null until assigned. The two parts are stored
 * independently, so nothing here checks that they belong together.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ImpactBodyDto;
import com.normezo.SBIABackend.dto.ImpactHeaderDto;

public class ReportimpactResponseDto {
    
    private ImpactHeaderDto header;
    private ImpactBodyDto body;

    public ReportimpactResponseDto(ImpactHeaderDto header, ImpactBodyDto body) {
        this.header = header;
        this.body = body;
    }

    public ReportimpactResponseDto() {}

    public ImpactHeaderDto getHeader() {
        return header;
    }

    public void setHeader(ImpactHeaderDto header) {
        this.header = header;
    }

    public ImpactBodyDto getBody() {
        return body;
    }

    public void setBody(ImpactBodyDto body) {
        this.body = body;
    }
}
