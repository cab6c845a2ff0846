/*
 * Wraps a single EntryServicesOffers2 under the property entry; Lombok generates the empty and
 * one-argument constructors.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class EntryServicesOffers {


    private EntryServicesOffers2 entry;

    public EntryServicesOffers2 getEntry() {
        return entry;
    }

    public void setEntry(EntryServicesOffers2 entry) {
        this.entry = entry;
    }
}
