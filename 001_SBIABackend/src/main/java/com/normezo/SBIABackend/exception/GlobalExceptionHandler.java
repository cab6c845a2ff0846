/*
 * Declares a public class with no fields, methods or annotations.
 */
package com.normezo.SBIABackend.exception;

public class GlobalExceptionHandler {
}
