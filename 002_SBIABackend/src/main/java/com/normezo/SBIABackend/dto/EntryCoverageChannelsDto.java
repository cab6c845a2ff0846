/*
 * Pairs one EntryCoverageChannelsDto2 entry with lists of LevelDto and StateDetailDto. It has the
 * same shape as EntryCoverageProcessesDto but is a separate type, so the two are not
 * interchangeable.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

public class EntryCoverageChannelsDto {
		private EntryCoverageChannelsDto2 entry;
		private List<LevelDto> levels;
		private List<StateDetailDto> states;
		
		public EntryCoverageChannelsDto() {

		}

		/**
		 * Keeps both list references as passed, without copying or null checks.
		 */
		public EntryCoverageChannelsDto(EntryCoverageChannelsDto2 entry, List<LevelDto> levels,
				List<StateDetailDto> states) {
			super();
			this.entry = entry;
			this.levels = levels;
			this.states = states;
		}

		public EntryCoverageChannelsDto2 getEntry() {
			return entry;
		}

		public void setEntry(EntryCoverageChannelsDto2 entry) {
			this.entry = entry;
		}

		public List<LevelDto> getLevels() {
			return levels;
		}

		public void setLevels(List<LevelDto> levels) {
			this.levels = levels;
		}

		public List<StateDetailDto> getStates() {
			return states;
		}

		public void setStates(List<StateDetailDto> states) {
			this.states = states;
		}

		
		
}
