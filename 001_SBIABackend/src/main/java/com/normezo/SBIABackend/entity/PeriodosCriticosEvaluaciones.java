/*
 * Declares an empty class that has no @Entity mark and no members.
 */
package com.normezo.SBIABackend.entity;

public class PeriodosCriticosEvaluaciones {
	
}
