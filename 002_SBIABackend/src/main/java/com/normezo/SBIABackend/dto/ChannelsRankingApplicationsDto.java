/*
 * Describes one application in a channel ranking: an Integer id, a name, an Integer rtomin and two
 * OperationlineSinStatusDto values, type and drptested. Each accessor reads or writes one field as
 * given.
 */
package com.normezo.SBIABackend.dto;

public class ChannelsRankingApplicationsDto {
	/**
	 * id and rtomin are boxed Integers, so they stay null, not 0, when the object is built with
	 * the no-argument constructor.
	 */
	private Integer id;
	private String name;
	private OperationlineSinStatusDto type;
	private OperationlineSinStatusDto drptested;
	private Integer rtomin;

	public ChannelsRankingApplicationsDto(Integer id, String name, OperationlineSinStatusDto type,
			OperationlineSinStatusDto drptested, Integer rtomin) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.drptested = drptested;
		this.rtomin = rtomin;
	}

	public ChannelsRankingApplicationsDto() {

	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public OperationlineSinStatusDto getType() {
		return type;
	}

	public void setType(OperationlineSinStatusDto type) {
		this.type = type;
	}

	public OperationlineSinStatusDto getDrptested() {
		return drptested;
	}

	public void setDrptested(OperationlineSinStatusDto drptested) {
		this.drptested = drptested;
	}

	public Integer getRtomin() {
		return rtomin;
	}

	public void setRtomin(Integer rtomin) {
		this.rtomin = rtomin;
	}

}
