/*
 * Bundles the response for an application coverage view: a header object, a list of content rows
 * and a filters object. The response simply holds these three parts and passes them on.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.AppcoveragedrpContentDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpFilterDto;
import com.normezo.SBIABackend.dto.AppcoveragedrpHeaderDto;

import java.util.List;

public class AppcoveragedrpResponseDto {

	private AppcoveragedrpHeaderDto header;
	/**
	 * The list is stored and returned by reference; it may be null or empty, and nothing here
	 * counts its rows.
	 */
	private List<AppcoveragedrpContentDto> content; 
	private AppcoveragedrpFilterDto filters; 
	
	public AppcoveragedrpResponseDto(AppcoveragedrpHeaderDto header, List<AppcoveragedrpContentDto> content,
			AppcoveragedrpFilterDto filters) {
		this.header = header;
		this.content = content;
		this.filters = filters;
	}

	/**
	 * Leaves all three parts null until the setters run.
	 */
	public AppcoveragedrpResponseDto() {
		super();
	}

	public AppcoveragedrpHeaderDto getHeader() {
		return header;
	}

	public void setHeader(AppcoveragedrpHeaderDto header) {
		this.header = header;
	}

	public List<AppcoveragedrpContentDto> getContent() {
		return content;
	}

	public void setContent(List<AppcoveragedrpContentDto> content) {
		this.content = content;
	}

	public AppcoveragedrpFilterDto getFilters() {
		return filters;
	}

	public void setFilters(AppcoveragedrpFilterDto filters) {
		this.filters = filters;
	}
	
}
