/*
 * Carries the input data for creating or updating a supplier as a plain mutable bean, with scalar
 * fields, four nested quantity/period pairs and one nested contact object. Callers either pass all
 * seventeen values to the full constructor or build an empty instance and fill it through the
 * setters. No validation annotations are present, so any String or object field may arrive null.
 */
package com.normezo.SBIABackend.dto.requestDto;

import com.normezo.SBIABackend.dto.suppliersContactDto;

public class SupplierRequestDto {
	
	/**
	 * Primitive int, so an instance built with the no-argument constructor reports 0 here rather
	 * than null.
	 */
	private int  status;
	private String ref;
	private String name;
	private String dsc;
	private String contractinfo;
	private String ruc;
	private String suppliertypepar;
	private String supportlinepar;
	private String relatedcompanyyesnopar;
	private String solutionsupportpar;
	private String dataprocyesnopar;
	private String bcpdrpyesnopar;
	/**
	 * This and the next three fields each hold a qtyperiodoDto, a pair of an Integer qty and an
	 * Integer periodpar; each stays null until set.
	 */
	private qtyperiodoDto atttime;
	private qtyperiodoDto responsetime;
	private qtyperiodoDto rtocontractual;
	private qtyperiodoDto rpocontractual;
	/**
	 * Nested contact object, stored by reference; it is null when it is omitted or when the empty
	 * constructor is used.
	 */
	private suppliersContactDto contact;
	
	/**
	 * Assigns every field from its positional argument; ten arguments are Strings, so two of them
	 * swapped at a call site still compile and land in the wrong fields.
	 */
	public SupplierRequestDto(int status, String ref, String name, String dsc, String contractinfo, String ruc,
			String suppliertypepar, String supportlinepar, String relatedcompanyyesnopar, String solutionsupportpar,
			String dataprocyesnopar, String bcpdrpyesnopar, qtyperiodoDto atttime, qtyperiodoDto responsetime,
			qtyperiodoDto rtocontractual, qtyperiodoDto rpocontractual, suppliersContactDto contact) {
		super();
		this.status = status;
		this.ref = ref;
		this.name = name;
		this.dsc = dsc;
		this.contractinfo = contractinfo;
		this.ruc = ruc;
		this.suppliertypepar = suppliertypepar;
		this.supportlinepar = supportlinepar;
		this.relatedcompanyyesnopar = relatedcompanyyesnopar;
		this.solutionsupportpar = solutionsupportpar;
		this.dataprocyesnopar = dataprocyesnopar;
		this.bcpdrpyesnopar = bcpdrpyesnopar;
		this.atttime = atttime;
		this.responsetime = responsetime;
		this.rtocontractual = rtocontractual;
		this.rpocontractual = rpocontractual;
		this.contact = contact;
	}

	/**
	 * Leaves every reference field null and status at 0, so each value has to be filled in later
	 * through the setters.
	 */
	public SupplierRequestDto() {
		super();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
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

	public String getContractinfo() {
		return contractinfo;
	}

	public void setContractinfo(String contractinfo) {
		this.contractinfo = contractinfo;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getSuppliertypepar() {
		return suppliertypepar;
	}

	public void setSuppliertypepar(String suppliertypepar) {
		this.suppliertypepar = suppliertypepar;
	}

	public String getSupportlinepar() {
		return supportlinepar;
	}

	public void setSupportlinepar(String supportlinepar) {
		this.supportlinepar = supportlinepar;
	}

	public String getRelatedcompanyyesnopar() {
		return relatedcompanyyesnopar;
	}

	public void setRelatedcompanyyesnopar(String relatedcompanyyesnopar) {
		this.relatedcompanyyesnopar = relatedcompanyyesnopar;
	}

	public String getSolutionsupportpar() {
		return solutionsupportpar;
	}

	public void setSolutionsupportpar(String solutionsupportpar) {
		this.solutionsupportpar = solutionsupportpar;
	}

	public String getDataprocyesnopar() {
		return dataprocyesnopar;
	}

	public void setDataprocyesnopar(String dataprocyesnopar) {
		this.dataprocyesnopar = dataprocyesnopar;
	}

	public String getBcpdrpyesnopar() {
		return bcpdrpyesnopar;
	}

	public void setBcpdrpyesnopar(String bcpdrpyesnopar) {
		this.bcpdrpyesnopar = bcpdrpyesnopar;
	}

	/**
	 * Returns the stored qtyperiodoDto itself, not a copy, so changing its qty or periodpar
	 * changes this request too.
	 */
	public qtyperiodoDto getAtttime() {
		return atttime;
	}

	public void setAtttime(qtyperiodoDto atttime) {
		this.atttime = atttime;
	}

	public qtyperiodoDto getResponsetime() {
		return responsetime;
	}

	public void setResponsetime(qtyperiodoDto responsetime) {
		this.responsetime = responsetime;
	}

	public qtyperiodoDto getRtocontractual() {
		return rtocontractual;
	}

	public void setRtocontractual(qtyperiodoDto rtocontractual) {
		this.rtocontractual = rtocontractual;
	}

	public qtyperiodoDto getRpocontractual() {
		return rpocontractual;
	}

	public void setRpocontractual(qtyperiodoDto rpocontractual) {
		this.rpocontractual = rpocontractual;
	}

	public suppliersContactDto getContact() {
		return contact;
	}

	public void setContact(suppliersContactDto contact) {
		this.contact = contact;
	}
}
