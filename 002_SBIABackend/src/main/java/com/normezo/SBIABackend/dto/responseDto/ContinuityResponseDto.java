/*
 * Splits a continuity response into a header part and a body section; each part is stored by
 * reference and null until set.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.ContinuityBodySectionDto;
import com.normezo.SBIABackend.dto.ContinuityHeaderDto;

public class ContinuityResponseDto {
	
	private ContinuityHeaderDto header;
	
	private ContinuityBodySectionDto body;

	public ContinuityResponseDto(ContinuityHeaderDto header, ContinuityBodySectionDto body) {
		this.header = header;
		this.body = body;
	}

	/**
	 * Leaves header and body null, so both must be set before the response is complete.
	 */
	public ContinuityResponseDto() {
		super();
	}

	public ContinuityHeaderDto getHeader() {
		return header;
	}

	public void setHeader(ContinuityHeaderDto header) {
		this.header = header;
	}

	public ContinuityBodySectionDto getBody() {
		return body;
	}

	public void setBody(ContinuityBodySectionDto body) {
		this.body = body;
	}

}
