/*
 * Carries exactly one EvalUnitsListResponseDto as entry, set by the constructor or the setter and
 * returned unchanged. It stays null when the empty constructor is used.
 */
package com.normezo.SBIABackend.dto.responseDto;

public class EvalUnitsEntryResponseDto {

	    private EvalUnitsListResponseDto entry;
        
        

        public EvalUnitsEntryResponseDto(EvalUnitsListResponseDto entry) {
			this.entry = entry;
		}
        public EvalUnitsEntryResponseDto(){}
        
        public EvalUnitsListResponseDto getEntry() {
			return entry;
		}
		public void setEntry(EvalUnitsListResponseDto entry) {
			this.entry = entry;
		}


        



        
}
