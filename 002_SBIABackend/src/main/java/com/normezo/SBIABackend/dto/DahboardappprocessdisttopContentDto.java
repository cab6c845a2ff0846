/*
 * Wraps one list of LabelValueIntegerDto entries. The getter and setter are declared on the field,
 * and the constructors on the class.
 */
package com.normezo.SBIABackend.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class DahboardappprocessdisttopContentDto {
    @Getter
    @Setter
    private List<LabelValueIntegerDto> list;
}
