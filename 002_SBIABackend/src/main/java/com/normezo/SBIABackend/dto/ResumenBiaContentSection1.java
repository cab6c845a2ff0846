/*
 * Holds the first section of a BIA summary: a timetable list, a ResumenBiaRtoDto and an offer_full
 * flag, all set through the constructor or setters.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class ResumenBiaContentSection1{


	private List<ResumenBiaTimeTableDto> timetable;	
	private ResumenBiaRtoDto rto;
	/**
	 * The field and accessor names keep the underscore, so the bean property is offer_full through
	 * isOffer_full. As a primitive boolean, it is false when never set.
	 */
	private boolean offer_full;
	
	public ResumenBiaContentSection1(List<ResumenBiaTimeTableDto> timetable, ResumenBiaRtoDto rto, boolean offer_full) {
		super();
		this.timetable = timetable;
		this.rto = rto;
		this.offer_full = offer_full;
	}
	
	public ResumenBiaContentSection1() {
		super();
	}

	public List<ResumenBiaTimeTableDto> getTimetable() {
		return timetable;
	}

	public void setTimetable(List<ResumenBiaTimeTableDto> timetable) {
		this.timetable = timetable;
	}

	public ResumenBiaRtoDto getRto() {
		return rto;
	}

	public void setRto(ResumenBiaRtoDto rto) {
		this.rto = rto;
	}

	public boolean isOffer_full() {
		return offer_full;
	}

	public void setOffer_full(boolean offer_full) {
		this.offer_full = offer_full;
	}

	

}
