/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.normezo.SBIABackend.service;

public class PeriodosCriticosService {
}
