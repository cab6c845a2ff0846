/*
 * Wraps a single LabelValueIntegerDto rather than a list, even though the field is named sections.
 * Lombok supplies accessors and constructors.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class DahboardcampaignSection1Dto {
    @Getter
    @Setter
    private LabelValueIntegerDto sections;
}
