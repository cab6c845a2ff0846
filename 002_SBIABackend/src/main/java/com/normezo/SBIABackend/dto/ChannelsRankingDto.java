/*
 * Carries a ranked channel's id, name, ProcessTypeDto3 type and int rtomin, with every field
 * marked @NotNull.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class ChannelsRankingDto {
	/**
	 * The marks take effect only when a Bean Validation validator checks the object; the
	 * constructor and setters accept null as given.
	 */
	@NotNull
	private Integer id;
	@NotNull
	private String name;
	@NotNull
	private ProcessTypeDto3 type;
	/**
	 * Being an int, rtomin holds 0 when never set.
	 */
	@NotNull
	private int rtomin;

	public ChannelsRankingDto() {

	}

	public ChannelsRankingDto(@NotNull Integer id, @NotNull String name, @NotNull ProcessTypeDto3 type,
			@NotNull int rtomin) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.rtomin = rtomin;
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

	public ProcessTypeDto3 getType() {
		return type;
	}

	public void setType(ProcessTypeDto3 type) {
		this.type = type;
	}

	public int getRtomin() {
		return rtomin;
	}

	public void setRtomin(int rtomin) {
		this.rtomin = rtomin;
	}
}
