/*
 * Collects nine numbered sections, each of its own type, into the body that ResumenBiaResponseDto
 * carries between its header and footer. Sections 2 to 9 each pair a title with a content object.
 * Fields are filled only through the nine-argument constructor or the setters, with no checks, so
 * any section may be null and callers reading a section should allow for that.
 */
package com.normezo.SBIABackend.dto;

public class ResumenBiabodyDto {

    /**
     * Because every section has a distinct type, a section object cannot be put into the wrong
     * slot without a compile error.
     */
    private ResumenBiaSection1 section1;
    private ResumenBiaSection2 section2;
    private ResumenBiaSection3 section3;
    private ResumenBiaSection4 section4;
    private ResumenBiaSection5 section5;
    private ResumenBiaSection6 section6;
    private ResumenBiaSection7 section7;
    private ResumenBiaSection8 section8;
    private ResumenBiaSection9 section9;

    /**
     * Arguments run section1 to section9 in order; the no-argument constructor instead leaves all
     * nine null for setter-based filling.
     */
    public ResumenBiabodyDto(ResumenBiaSection1 section1, ResumenBiaSection2 section2, ResumenBiaSection3 section3,
            ResumenBiaSection4 section4, ResumenBiaSection5 section5, ResumenBiaSection6 section6,
            ResumenBiaSection7 section7, ResumenBiaSection8 section8, ResumenBiaSection9 section9) {
        this.section1 = section1;
        this.section2 = section2;
        this.section3 = section3;
        this.section4 = section4;
        this.section5 = section5;
        this.section6 = section6;
        this.section7 = section7;
        this.section8 = section8;
        this.section9 = section9;
    }

    public ResumenBiabodyDto() {
    }

    /**
     * Getters hand back the stored section object itself, so changes made through it alter this
     * body.
     */
    public ResumenBiaSection1 getSection1() {
        return section1;
    }

    public void setSection1(ResumenBiaSection1 section1) {
        this.section1 = section1;
    }

    public ResumenBiaSection2 getSection2() {
        return section2;
    }

    public void setSection2(ResumenBiaSection2 section2) {
        this.section2 = section2;
    }

    public ResumenBiaSection3 getSection3() {
        return section3;
    }

    public void setSection3(ResumenBiaSection3 section3) {
        this.section3 = section3;
    }

    public ResumenBiaSection4 getSection4() {
        return section4;
    }

    public void setSection4(ResumenBiaSection4 section4) {
        this.section4 = section4;
    }

    public ResumenBiaSection5 getSection5() {
        return section5;
    }

    public void setSection5(ResumenBiaSection5 section5) {
        this.section5 = section5;
    }

    public ResumenBiaSection6 getSection6() {
        return section6;
    }

    public void setSection6(ResumenBiaSection6 section6) {
        this.section6 = section6;
    }

    public ResumenBiaSection7 getSection7() {
        return section7;
    }

    public void setSection7(ResumenBiaSection7 section7) {
        this.section7 = section7;
    }

    public ResumenBiaSection8 getSection8() {
        return section8;
    }

    public void setSection8(ResumenBiaSection8 section8) {
        this.section8 = section8;
    }

    public ResumenBiaSection9 getSection9() {
        return section9;
    }

    public void setSection9(ResumenBiaSection9 section9) {
        this.section9 = section9;
    }

}
