/*
 * Wraps a list of ChannelresumeDto rows in one object; the constructor and setter keep the given
 * list itself, uncopied, and the getter returns that same list.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class Channelresume2Dto {

	private List<ChannelresumeDto> channelresume;

	public Channelresume2Dto(List<ChannelresumeDto> channelresume) {
		this.channelresume = channelresume;
	}

	public Channelresume2Dto() {

	}

	public List<ChannelresumeDto> getChannelresume() {
		return channelresume;
	}

	public void setChannelresume(List<ChannelresumeDto> channelresume) {
		this.channelresume = channelresume;
	}

}
