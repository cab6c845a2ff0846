/*
 * Holds a position request: an int positionid, the strings condition and note, and thirteen
 * optional Integer counts (qtytotal, qtykey, and range01 through range11). Only positionid,
 * condition and note carry @NotNull, so any count may be null, and reading a null one into an int
 * throws NullPointerException. The sixteen-argument constructor fills all fields in one call, and
 * the no-argument one plus the setters fill them one at a time.
 */
package com.normezo.SBIABackend.dto.requestDto;

import javax.validation.constraints.NotNull;

public class EvalUnitsPositionRequestDto {
	/**
	 * Primitive int, so it holds 0 until set.
	 */
	@NotNull
	private int positionid;

	@NotNull
	private String condition;
	
	@NotNull
	private String note;
	
	/**
	 * Integer instead of int, so each of these counts stays null when not sent or not set.
	 */
	private Integer qtytotal;
	private Integer qtykey;
	/**
	 * The eleven range fields are separate members, not an array, so code that walks them must
	 * name each getter from getRange01 to getRange11.
	 */
	private Integer range01;
	private Integer range02;
	private Integer range03;
	private Integer range04;
	private Integer range05;
	private Integer range06;
	private Integer range07;
	private Integer range08;
	private Integer range09;
	private Integer range10;
	private Integer range11;

	/**
	 * Arguments run positionid, condition, note, qtytotal, qtykey, then range01 to range11 in
	 * order. Because the last thirteen are all Integer, a shifted argument still compiles but
	 * lands in the wrong field.
	 */
	public EvalUnitsPositionRequestDto(@NotNull int positionid, @NotNull String condition, @NotNull String note,
			Integer qtytotal, Integer qtykey, Integer range01, Integer range02,Integer range03,
			Integer range04, 
			Integer range05, Integer range06, Integer range07,
			Integer range08, Integer range09, Integer range10, Integer range11) {
		this.positionid = positionid;
		this.condition = condition;
		this.note = note;
		
		this.qtytotal=qtytotal;
		this.qtykey = qtykey;
		this.range01 = range01;
		this.range02 = range02;
		this.range03 = range03;
		this.range04 = range04;
		this.range05 = range05;
		this.range06 = range06;
		this.range07 = range07;
		this.range08 = range08;
		this.range09 = range09;
		this.range10 = range10;
		this.range11 = range11;
	}

	/**
	 * Leaves positionid at 0 and every other field null.
	 */
	public EvalUnitsPositionRequestDto() {
		
	}

	public int getPositionid() {
		return positionid;
	}

	public void setPositionid(int positionid) {
		this.positionid = positionid;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Integer getQtytotal() {
		return qtytotal;
	}

	public void setQtytotal(Integer qtytotal) {
		this.qtytotal = qtytotal;
	}

	public Integer getQtykey() {
		return qtykey;
	}

	public void setQtykey(Integer qtykey) {
		this.qtykey = qtykey;
	}

	public Integer getRange01() {
		return range01;
	}

	public void setRange01(Integer range01) {
		this.range01 = range01;
	}

	public Integer getRange02() {
		return range02;
	}

	public void setRange02(Integer range02) {
		this.range02 = range02;
	}

	public Integer getRange03() {
		return range03;
	}

	public void setRange03(Integer range03) {
		this.range03 = range03;
	}

	public Integer getRange04() {
		return range04;
	}

	public void setRange04(Integer range04) {
		this.range04 = range04;
	}

	public Integer getRange05() {
		return range05;
	}

	public void setRange05(Integer range05) {
		this.range05 = range05;
	}

	public Integer getRange06() {
		return range06;
	}

	public void setRange06(Integer range06) {
		this.range06 = range06;
	}

	public Integer getRange07() {
		return range07;
	}

	public void setRange07(Integer range07) {
		this.range07 = range07;
	}

	public Integer getRange08() {
		return range08;
	}

	public void setRange08(Integer range08) {
		this.range08 = range08;
	}

	public Integer getRange09() {
		return range09;
	}

	public void setRange09(Integer range09) {
		this.range09 = range09;
	}

	public Integer getRange10() {
		return range10;
	}

	public void setRange10(Integer range10) {
		this.range10 = range10;
	}

	public Integer getRange11() {
		return range11;
	}

	public void setRange11(Integer range11) {
		this.range11 = range11;
	}
}
