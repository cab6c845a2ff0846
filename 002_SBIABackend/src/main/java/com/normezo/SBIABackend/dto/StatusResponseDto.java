/*
 * Reports seven independent boolean flags: impact, app, supplier, record, period, input and
 * report. Primitives default to false, so an instance from the no-argument constructor shows every
 * flag unset until a setter runs.
 */
package com.normezo.SBIABackend.dto;

public class StatusResponseDto {

	private boolean impact;
	private boolean app;
	private boolean supplier;
	private boolean record;
	private boolean period;
	private boolean input;
	private boolean report;
	
	public StatusResponseDto() {
		super();
	}

	/**
	 * All seven parameters are booleans in field order, so a misplaced argument still compiles.
	 * For example, new StatusResponseDto(true, false, false, false, false, false, true) sets only
	 * impact and report.
	 */
	public StatusResponseDto(boolean impact, boolean app, boolean supplier, boolean record, boolean period,
			boolean input, boolean report) {
		super();
		this.impact = impact;
		this.app = app;
		this.supplier = supplier;
		this.record = record;
		this.period = period;
		this.input = input;
		this.report = report;
	}

	public boolean isImpact() {
		return impact;
	}

	public void setImpact(boolean impact) {
		this.impact = impact;
	}

	public boolean isApp() {
		return app;
	}

	public void setApp(boolean app) {
		this.app = app;
	}

	public boolean isSupplier() {
		return supplier;
	}

	public void setSupplier(boolean supplier) {
		this.supplier = supplier;
	}

	public boolean isRecord() {
		return record;
	}

	public void setRecord(boolean record) {
		this.record = record;
	}

	public boolean isPeriod() {
		return period;
	}

	public void setPeriod(boolean period) {
		this.period = period;
	}

	public boolean isInput() {
		return input;
	}

	public void setInput(boolean input) {
		this.input = input;
	}

	public boolean isReport() {
		return report;
	}

	public void setReport(boolean report) {
		this.report = report;
	}
	
}
