/*
 * Holds the values for a channel request: status, name, dsc, channeltypepar, a list of
 * serviceoffers ids and five optional numeric figures. One constructor fills every field at once,
 * while the no-argument one and the setters let the object be filled step by step. Each getter
 * returns its field as stored, with no checks or conversions.
 */
package com.normezo.SBIABackend.dto.requestDto;

import java.math.BigDecimal;
import java.util.List;

public class ChannelsRequestDto {
	/**
	 * Being a primitive, status reads 0 when never set, while every other field reads null.
	 */
	private int status;
	private String name;
	private String dsc;
	private String channeltypepar;
	
	/**
	 * The constructor and setter keep the caller's list itself rather than a copy, so later
	 * changes to that list show through getServiceoffers.
	 */
	private List<Integer> serviceoffers;
	
	/**
	 * Boxed Integer and BigDecimal types let each of these five figures be absent (null) instead
	 * of defaulting to 0.
	 */
	private Integer capacityqty;
	private Integer customerqty;
	private Integer capacityperiod;
	private BigDecimal amountop;
	private BigDecimal volumeop;
	
	public ChannelsRequestDto(int status, String name,
			String dsc, String channeltypepar,
			List<Integer> serviceoffers, Integer capacityqty,
			Integer customerqty, Integer capacityperiod,
			BigDecimal amountop, BigDecimal volumeop
			) {
		this.status = status;
		this.name = name;
		this.dsc = dsc;
		this.channeltypepar = channeltypepar;
		this.serviceoffers = serviceoffers;
		this.capacityqty = capacityqty;
		this.customerqty = customerqty;
		this.capacityperiod = capacityperiod;
		this.amountop = amountop;
		this.volumeop = volumeop;
	}
	
	public ChannelsRequestDto() {
		
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getChanneltypepar() {
		return channeltypepar;
	}

	public void setChanneltypepar(String channeltypepar) {
		this.channeltypepar = channeltypepar;
	}

	public List<Integer> getServiceoffers() {
		return serviceoffers;
	}

	public void setServiceoffers(List<Integer> serviceoffers) {
		this.serviceoffers = serviceoffers;
	}

	public Integer getCapacityqty() {
		return capacityqty;
	}

	public void setCapacityqty(Integer capacityqty) {
		this.capacityqty = capacityqty;
	}

	public Integer getCustomerqty() {
		return customerqty;
	}

	public void setCustomerqty(Integer customerqty) {
		this.customerqty = customerqty;
	}

	public Integer getCapacityperiod() {
		return capacityperiod;
	}

	public void setCapacityperiod(Integer capacityperiod) {
		this.capacityperiod = capacityperiod;
	}

	public BigDecimal getAmountop() {
		return amountop;
	}

	public void setAmountop(BigDecimal amountop) {
		this.amountop = amountop;
	}

	public BigDecimal getVolumeop() {
		return volumeop;
	}

	public void setVolumeop(BigDecimal volumeop) {
		this.volumeop = volumeop;
	}
}
