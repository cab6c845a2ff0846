/*
 * Carries one resource save for an evaluation unit: an Integer resource id and fifteen string
 * fields, namely condition, note, the total and key quantities, and eleven ranges. Only the
 * resource id is typed as a number. Every quantity stays a string until it is read, so a malformed
 * number passes through this object unnoticed.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of POST /evalunits/{evalunitid}/resources/{evalunitresid}. The quantities arrive as text
 * and the controller parses them.
 */
public class EvalunitsResourceActualizarDto {

    /**
     * Integer rather than int, so an omitted resource id stays null instead of becoming 0.
     */
    private Integer resourceid;
    private String condition;
    private String note;
    /**
     * Quantities as text, for example "12". An empty or non-numeric string is kept as is, and any
     * failure surfaces only where it is parsed.
     */
    private String qtytotal;
    private String qtykey;
    /**
     * The eleven ranges carry a leading zero, range01 to range11, so their property names are
     * range01 and so on; a key written without the zero, such as range1, does not match these
     * accessors.
     */
    private String range01;
    private String range02;
    private String range03;
    private String range04;
    private String range05;
    private String range06;
    private String range07;
    private String range08;
    private String range09;
    private String range10;
    private String range11;

    /**
     * Empty constructor for binders; all sixteen fields start null.
     */
    public EvalunitsResourceActualizarDto() {}

    public Integer getResourceid() {
        return resourceid;
    }

    public void setResourceid(Integer resourceid) {
        this.resourceid = resourceid;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getQtytotal() {
        return qtytotal;
    }

    public void setQtytotal(String qtytotal) {
        this.qtytotal = qtytotal;
    }

    public String getQtykey() {
        return qtykey;
    }

    public void setQtykey(String qtykey) {
        this.qtykey = qtykey;
    }

    public String getRange01() {
        return range01;
    }

    public void setRange01(String range01) {
        this.range01 = range01;
    }

    public String getRange02() {
        return range02;
    }

    public void setRange02(String range02) {
        this.range02 = range02;
    }

    public String getRange03() {
        return range03;
    }

    public void setRange03(String range03) {
        this.range03 = range03;
    }

    public String getRange04() {
        return range04;
    }

    public void setRange04(String range04) {
        this.range04 = range04;
    }

    public String getRange05() {
        return range05;
    }

    public void setRange05(String range05) {
        this.range05 = range05;
    }

    public String getRange06() {
        return range06;
    }

    public void setRange06(String range06) {
        this.range06 = range06;
    }

    public String getRange07() {
        return range07;
    }

    public void setRange07(String range07) {
        this.range07 = range07;
    }

    public String getRange08() {
        return range08;
    }

    public void setRange08(String range08) {
        this.range08 = range08;
    }

    public String getRange09() {
        return range09;
    }

    public void setRange09(String range09) {
        this.range09 = range09;
    }

    public String getRange10() {
        return range10;
    }

    public void setRange10(String range10) {
        this.range10 = range10;
    }

    public String getRange11() {
        return range11;
    }

    public void setRange11(String range11) {
        this.range11 = range11;
    }
}
