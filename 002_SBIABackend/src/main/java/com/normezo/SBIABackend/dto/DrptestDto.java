/*
 * Describes one test record: the tested item, a date, a type and a result. Nothing here uses
 * Lombok: both constructors and each getter and setter are written out by hand.
 */
package com.normezo.SBIABackend.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class DrptestDto {
    private TestedDto tested;
    /**
     * Jackson reads and writes this date as a yyyy-MM-dd string, so any time of day is dropped.
     * Because no timezone is given, Jackson's UTC default decides which day is printed.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING,  pattern = "yyyy-MM-dd")
    private Date date; 
    private TypeDto type;
    private ResultDto result;


    /**
     * Jackson uses this no-argument constructor to create the object before filling fields through
     * the setters.
     */
    public DrptestDto() {
    }

    public DrptestDto(TestedDto tested, Date date, TypeDto type, ResultDto result) {
        this.tested = tested;
        this.date = date;
        this.type = type;
        this.result = result;
    }
    
    
    public TestedDto getTested() {
        return tested;
    }

    public void setTested(TestedDto tested) {
        this.tested = tested;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public TypeDto getType() {
        return type;
    }

    public void setType(TypeDto type) {
        this.type = type;
    }

    public ResultDto getResult() {
        return result;
    }

    public void setResult(ResultDto result) {
        this.result = result;
    }
    
    
}
