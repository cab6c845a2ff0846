/*
 * Pairs a title with a Channelresume2Dto content object; Lombok generates accessors and the empty
 * and two-argument constructors.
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
public class ContinuitySection2Dto {
    private String title;
    private Channelresume2Dto content;
}
