/*
 * Wraps a list of BcpstrategiesDto entries under the single property content. The list reference
 * is stored and returned as given.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class BCPstrategiescontentDto {

    private List<BcpstrategiesDto> content;


    public BCPstrategiescontentDto(List<BcpstrategiesDto> content) {
        this.content = content;
    }

    public BCPstrategiescontentDto() {
    }

    public List<BcpstrategiesDto> getContent() {
        return content;
    }

    public void setContent(List<BcpstrategiesDto> content) {
        this.content = content;
    }
}
