/*
 * Holds the parameters of an evaluation list request: a filter object, a sort order, paging
 * values, a content string and an optional format. The setters store values as given, with no
 * checks.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of the evaluation list calls: filters, order, paging, content and format (a missing format
 * stays null).
 */
public class EvalProcessRequestDto {

	/**
	 * The filters stay null when they are absent, so readers must allow for that.
	 */
	private filterEvalProcessDto filters;

	private int order;

	/**
	 * The offset and numofrecords fields are primitive ints that fall back to 0 when absent.
	 * Nothing here checks their range.
	 */
	private int offset;

	private int numofrecords;

	private String content;

	/**
	 * Because this is a boxed Integer, comparing it to an int or unboxing it while it is null
	 * throws a NullPointerException. Check it for null first.
	 */
	private Integer format;

	public EvalProcessRequestDto() {
	}

	public filterEvalProcessDto getFilters() {
		return filters;
	}

	public void setFilters(filterEvalProcessDto filters) {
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}
}
