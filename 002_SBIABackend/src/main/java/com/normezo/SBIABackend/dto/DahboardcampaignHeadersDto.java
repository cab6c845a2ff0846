/*
 * Holds one title string, with field-level Lombok accessors and class-level empty and one-argument
 * constructors.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class DahboardcampaignHeadersDto {
    @Getter
    @Setter
    private String title;
}
