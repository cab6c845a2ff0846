/*
 * Groups three titled sections into one body object. Each section holds a different content type.
 * Lombok's all-arguments constructor takes them in order section1, section2, section3.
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
public class ContinuityBodySectionDto {
    private ContinuitySection1Dto section1;
    private ContinuitySection2Dto section2;
    private ContinuitySection3Dto section3;
}
