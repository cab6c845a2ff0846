/*
 * Pairs one FacilitiesResponseDto entry with three TypesUnitDto lists named types, yesno and
 * certification. The lists sit alongside the single entry rather than inside it, so the record and
 * all three lists are read from one object. The empty constructor leaves all four fields null
 * until the setters run.
 */
package com.normezo.SBIABackend.dto.responseDto;

import com.normezo.SBIABackend.dto.FacilitiesResponseDto;
import com.normezo.SBIABackend.dto.TypesUnitDto;

import java.util.List;

public class FacilitiesEntryDto {

    private FacilitiesResponseDto entry;
    private List<TypesUnitDto> types;
    private List<TypesUnitDto> yesno;
    private List<TypesUnitDto> certification;
   

    
    public FacilitiesEntryDto(FacilitiesResponseDto entry, List<TypesUnitDto> types,
			List<TypesUnitDto> yesno, List<TypesUnitDto> certification) {
		this.entry = entry;
		this.types = types;
		this.yesno = yesno;
		this.certification = certification;

	}
    
    public FacilitiesEntryDto(){}
    
	public FacilitiesResponseDto getEntry() {
		return entry;
	}

	public void setEntry(FacilitiesResponseDto entry) {
		this.entry = entry;
	}

	public List<TypesUnitDto> getTypes() {
		return types;
	}

	public void setTypes(List<TypesUnitDto> types) {
		this.types = types;
	}

	public List<TypesUnitDto> getYesno() {
		return yesno;
	}

	public void setYesno(List<TypesUnitDto> yesno) {
		this.yesno = yesno;
	}

	public List<TypesUnitDto> getCertification() {
		return certification;
	}

	public void setCertification(List<TypesUnitDto> certification) {
		this.certification = certification;
	}



}
