/*
 * Declares an empty class with no fields or methods.
 */
package com.normezo.SBIABackend.dto;

public class ScimModels {
}
