/*
 * Holds one channel record in eleven fields: id, name, dsc, StatusDto2 status, type and
 * capacityperiod, a service-offer list, ChannelsAmountDto amountOP and volumeOP, and int
 * customerQty and capacity. Its fields and constructor signature match ChannelsEntryDto one for
 * one, so an instance can be rebuilt from the other by passing the same getters in the same order.
 * No accessor validates or copies its value.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ChannelsRecordDto {

	private int id;
	private String name;
	private String dsc;
	private StatusDto2 status;
	private StatusDto2 type;
	private List<ServiceOffersDescDto> serviceoffers;
	private ChannelsAmountDto amountOP;
	private ChannelsAmountDto volumeOP;
	/**
	 * customerQty and capacity, like id, are primitive ints: they default to 0 when the
	 * no-argument constructor is used, and a setter can never clear them to null.
	 */
	private int customerQty;
	private int capacity;
	private StatusDto2 capacityperiod;

	/**
	 * Arguments are assigned in the order the fields are declared; amountOP and volumeOP share a
	 * type, so passing them in the wrong order still compiles.
	 */
	public ChannelsRecordDto(int id, String name, String dsc, StatusDto2 status, StatusDto2 type,
			List<ServiceOffersDescDto> serviceoffers, ChannelsAmountDto amountOP, ChannelsAmountDto volumeOP,
			int customerQty, int capacity, StatusDto2 capacityperiod) {
		this.id = id;
		this.name = name;
		this.dsc = dsc;
		this.status = status;
		this.type = type;
		this.serviceoffers = serviceoffers;
		this.amountOP = amountOP;
		this.volumeOP = volumeOP;
		this.customerQty = customerQty;
		this.capacity = capacity;
		this.capacityperiod = capacityperiod;
	}

	public ChannelsRecordDto() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public StatusDto2 getStatus() {
		return status;
	}

	public void setStatus(StatusDto2 status) {
		this.status = status;
	}

	public StatusDto2 getType() {
		return type;
	}

	public void setType(StatusDto2 type) {
		this.type = type;
	}

	public List<ServiceOffersDescDto> getServiceoffers() {
		return serviceoffers;
	}

	public void setServiceoffers(List<ServiceOffersDescDto> serviceoffers) {
		this.serviceoffers = serviceoffers;
	}

	public ChannelsAmountDto getAmountOP() {
		return amountOP;
	}

	public void setAmountOP(ChannelsAmountDto amountOP) {
		this.amountOP = amountOP;
	}

	public ChannelsAmountDto getVolumeOP() {
		return volumeOP;
	}

	public void setVolumeOP(ChannelsAmountDto volumeOP) {
		this.volumeOP = volumeOP;
	}

	public int getCustomerQty() {
		return customerQty;
	}

	public void setCustomerQty(int customerQty) {
		this.customerQty = customerQty;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public StatusDto2 getCapacityperiod() {
		return capacityperiod;
	}

	public void setCapacityperiod(StatusDto2 capacityperiod) {
		this.capacityperiod = capacityperiod;
	}
}
