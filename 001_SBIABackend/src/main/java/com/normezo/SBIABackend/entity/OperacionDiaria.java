/*
 * Declares an empty class without fields, methods or any JPA mapping.
 */
package com.normezo.SBIABackend.entity;

public class OperacionDiaria {
	
}
