/*
 * Carries one supplier save of a process evaluation as seven values, five boxed integers and two
 * strings, with no logic beyond getters and setters.
 */
package com.normezo.SBIABackend.dto;

/**
 * Body of the supplier save of a process evaluation: the supplier id, RTO and RPO quantities
 * with their period codes, and the dependency and required params.
 */
public class EvalprosuplliersActualizarDto {

    /**
     * Boxed Integer, so an omitted id stays null; a caller that unboxes it to int without a check
     * gets a NullPointerException.
     */
    private Integer evalprocsupid;
    /**
     * Each objective comes as a pair: the quantity here and a period code below it. An RTO is read
     * as rtoqty counted in the unit that rtoperiodpar names, and either half may be null on its
     * own.
     */
    private Integer rtoqty;
    private Integer rtoperiodpar;
    private Integer rpoqty;
    private Integer rpoperiodpar;
    /**
     * The dependency and required params arrive as strings and are not converted here.
     */
    private String evalprocdependencypar;
    private String evalprocsuprequiredpar;

    public EvalprosuplliersActualizarDto() {
    }

    public Integer getEvalprocsupid() {
        return evalprocsupid;
    }

    public void setEvalprocsupid(Integer evalprocsupid) {
        this.evalprocsupid = evalprocsupid;
    }

    public Integer getRtoqty() {
        return rtoqty;
    }

    public void setRtoqty(Integer rtoqty) {
        this.rtoqty = rtoqty;
    }

    public Integer getRtoperiodpar() {
        return rtoperiodpar;
    }

    public void setRtoperiodpar(Integer rtoperiodpar) {
        this.rtoperiodpar = rtoperiodpar;
    }

    public Integer getRpoqty() {
        return rpoqty;
    }

    public void setRpoqty(Integer rpoqty) {
        this.rpoqty = rpoqty;
    }

    public Integer getRpoperiodpar() {
        return rpoperiodpar;
    }

    public void setRpoperiodpar(Integer rpoperiodpar) {
        this.rpoperiodpar = rpoperiodpar;
    }

    public String getEvalprocdependencypar() {
        return evalprocdependencypar;
    }

    public void setEvalprocdependencypar(String evalprocdependencypar) {
        this.evalprocdependencypar = evalprocdependencypar;
    }

    public String getEvalprocsuprequiredpar() {
        return evalprocsuprequiredpar;
    }

    public void setEvalprocsuprequiredpar(String evalprocsuprequiredpar) {
        this.evalprocsuprequiredpar = evalprocsuprequiredpar;
    }
}
