/*
 * Wraps one EntryStrategyDto under the property entry, which is marked @NotNull for Bean
 * Validation; neither the constructor nor the setter checks it.
 */
package com.normezo.SBIABackend.dto;

import javax.validation.constraints.NotNull;

public class EntryStrategyDto2 {


    @NotNull
    private EntryStrategyDto entry;

    public EntryStrategyDto2() {
    }

    public EntryStrategyDto2(@NotNull EntryStrategyDto entry) {
        this.entry = entry;
    }

    public EntryStrategyDto getEntry() {
        return entry;
    }

    public void setEntry(EntryStrategyDto entry) {
        this.entry = entry;
    }
}
