/*
 * Request body that carries only a testtype string, which stays null until it is set.
 */
package com.normezo.SBIABackend.dto;

public class TestTypeResquestDto {
    private String testtype;

    public TestTypeResquestDto() {
    }

    public String getTesttype() {
        return testtype;
    }

    public void setTesttype(String testtype) {
        this.testtype = testtype;
    }
}
