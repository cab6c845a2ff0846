/*
 * Mutable row bean: a resource label followed by twelve Integer counts, each with its own getter
 * and setter. One count is for normal operation and eleven are for successive time slots. The
 * slots run from four hour ranges (0-2, 2-4, 4-8, 8-12) through days one to six to a final slot
 * named day7plus. The field layout matches ImpactStaffSection6Dto except for the name of the
 * label.
 */
package com.normezo.SBIABackend.dto;

/**
 * A resource: quantity in normal operation and in each time slot after an interruption.
 */
public class ImpactResourceSection6Dto {

    private String resource;
    /**
     * The counts are boxed Integers, so a missing slot stays null instead of 0. Code that adds the
     * counts up must check for null before unboxing.
     */
    private Integer normal;
    /**
     * Accessor names follow the field names exactly, underscore and capital H included, for
     * example getR0_2H and setR0_2H.
     */
    private Integer r0_2H;
    private Integer r2_4H;
    private Integer r4_8H;
    private Integer r8_12H;
    private Integer day1;
    private Integer day2;
    private Integer day3;
    private Integer day4;
    private Integer day5;
    private Integer day6;
    private Integer day7plus;

    public ImpactResourceSection6Dto() {
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Integer getNormal() {
        return normal;
    }

    public void setNormal(Integer normal) {
        this.normal = normal;
    }

    public Integer getR0_2H() {
        return r0_2H;
    }

    public void setR0_2H(Integer r0_2H) {
        this.r0_2H = r0_2H;
    }

    public Integer getR2_4H() {
        return r2_4H;
    }

    public void setR2_4H(Integer r2_4H) {
        this.r2_4H = r2_4H;
    }

    public Integer getR4_8H() {
        return r4_8H;
    }

    public void setR4_8H(Integer r4_8H) {
        this.r4_8H = r4_8H;
    }

    public Integer getR8_12H() {
        return r8_12H;
    }

    public void setR8_12H(Integer r8_12H) {
        this.r8_12H = r8_12H;
    }

    public Integer getDay1() {
        return day1;
    }

    public void setDay1(Integer day1) {
        this.day1 = day1;
    }

    public Integer getDay2() {
        return day2;
    }

    public void setDay2(Integer day2) {
        this.day2 = day2;
    }

    public Integer getDay3() {
        return day3;
    }

    public void setDay3(Integer day3) {
        this.day3 = day3;
    }

    public Integer getDay4() {
        return day4;
    }

    public void setDay4(Integer day4) {
        this.day4 = day4;
    }

    public Integer getDay5() {
        return day5;
    }

    public void setDay5(Integer day5) {
        this.day5 = day5;
    }

    public Integer getDay6() {
        return day6;
    }

    public void setDay6(Integer day6) {
        this.day6 = day6;
    }

    public Integer getDay7plus() {
        return day7plus;
    }

    public void setDay7plus(Integer day7plus) {
        this.day7plus = day7plus;
    }
}
