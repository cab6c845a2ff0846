/*
 * Holds a name and a list of LabelValueIntegerDto sections. Accessors are generated per field, and
 * the empty and two-argument constructors for the class.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class DahboardcampaignContentDto {
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private List<LabelValueIntegerDto> sections;
}
