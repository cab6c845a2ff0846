/*
 * Wraps a single EntryFollowEvalDto as entry; that type resolves from this same package because it
 * is not imported. The entry stays null until it is set through the constructor or setEntry.
 */
package com.normezo.SBIABackend.dto.responseDto;

public class RIskFollowEntryResponseDto {

    private EntryFollowEvalDto entry;
        
        

    public RIskFollowEntryResponseDto(EntryFollowEvalDto entry) {
			this.entry = entry;
	}
    public RIskFollowEntryResponseDto(){}
        
    public EntryFollowEvalDto getEntry() {
			return entry;
		}
	public void setEntry(EntryFollowEvalDto entry) {
			this.entry = entry;
	}


        



        
}
