/*
 * Holds one DRP test record as a date and three boxed numeric codes. Every field can be null when
 * it is not provided.
 */
package com.normezo.SBIABackend.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * DRP test data in the body of POST /applications/{id}: date, tested (APPS_YESNO), type (APPS_TESTTYPE) and result (APPS_TESTRESULT).
 */
public class DrptestDto2 {
    /**
     * This is a mutable java.util.Date kept by reference, so changing the Date object passed to
     * setDate afterwards also changes what getDate returns.
     */
    private Date date;
    /**
     * The tested field is a BigDecimal, while type and result are Integers. All three are boxed,
     * so an absent value is null and must be checked before unboxing.
     */
    private BigDecimal tested;
    private Integer type;
    private Integer result;

    public DrptestDto2() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public BigDecimal getTested() {
        return tested;
    }

    public void setTested(BigDecimal tested) {
        this.tested = tested;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
