/*
 * Carries a request to list requesters: a FilterRequestersDto with the filter values, plus the
 * order, offset, numofrecords and format integers.
 */
package com.normezo.SBIABackend.dto;

public class RequestersListDto {

	/**
	 * filters is the only reference field, and it stays null after the empty constructor.
	 */
	private FilterRequestersDto filters;
	/**
	 * All four integers are primitive, so any that are never set read as 0. For example, a request
	 * that omits offset and numofrecords yields 0 for both.
	 */
	private int order;
	private int offset;
	private int numofrecords;
	private int format;

	public RequestersListDto() {
		super();
	}

	public RequestersListDto(FilterRequestersDto filters, int order, int offset, int numofrecords, int format) {
		super();
		this.filters = filters;
		this.order = order;
		this.offset = offset;
		this.numofrecords = numofrecords;
		this.format = format;
	}

	public FilterRequestersDto getFilters() {
		return filters;
	}

	public void setFilters(FilterRequestersDto filters) {
		this.filters = filters;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getNumofrecords() {
		return numofrecords;
	}

	public void setNumofrecords(int numofrecords) {
		this.numofrecords = numofrecords;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

}
