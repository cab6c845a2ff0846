/*
 * Groups two Integers, min and ti, with a String delta; delta is stored as given and is not
 * derived here from the other two, and all three stay null until set.
 */
package com.normezo.SBIABackend.dto;

public class ChannelsRankingRtoDto {

	private Integer min;
	private Integer ti;
	private String delta;

	public ChannelsRankingRtoDto(Integer min, Integer ti, String delta) {
		this.min = min;
		this.ti = ti;
		this.delta = delta;
	}

	public ChannelsRankingRtoDto() {
	}

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getTi() {
		return ti;
	}

	public void setTi(Integer ti) {
		this.ti = ti;
	}

	public String getDelta() {
		return delta;
	}

	public void setDelta(String delta) {
		this.delta = delta;
	}

}
