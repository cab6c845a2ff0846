/*
 * Holds a single title string, with Lombok getters, setters, and empty and one-argument
 * constructors.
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
public class ContinuityHeaderDto {
    private String title;
}
