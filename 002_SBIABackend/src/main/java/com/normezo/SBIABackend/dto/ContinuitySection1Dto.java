/*
 * Pairs a title with a ContentSection1Dto content object, with Lombok accessors and empty and
 * two-argument constructors.
 */
package com.normezo.SBIABackend.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ContinuitySection1Dto {
    private String title;
    private ContentSection1Dto content;
}
