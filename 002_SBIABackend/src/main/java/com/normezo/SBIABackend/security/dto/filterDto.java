/*
 * Holds the criteria for filtering or searching a query as one mutable bean of strings, ints and a
 * single boolean, with no logic beyond storing values. Callers either pass every criterion to the
 * positional constructor, or start from the empty constructor and set only what they need.
 * Whatever reads the object afterwards decides which values act as filters. Unset values keep Java
 * defaults: null for strings, 0 for ints and false for showall. An int left unset therefore cannot
 * be told apart from one set to 0.
 */
package com.normezo.SBIABackend.security.dto;

public class filterDto {
    private String search;
    private int status;
    /**
     * Its accessors are getOffer_full and setOffer_full, so bean and JSON tools that derive
     * property names from accessors see the property as offer_full, with the underscore.
     */
    private int offer_full;
    private int role;
    /**
     * module and user are free strings with no length or format check here.
     */
    private String module;
    private String user;
    /**
     * Both date bounds are kept as raw strings. Nothing here parses them or checks that datefrom
     * is not after dateto, so format and order are left to the code that reads them.
     */
    private String datefrom;
    private String dateto;
    private int unittype;
    private int vicepresidencyid;
    private int facilityid;
    /**
     * This is a separate int from facilityid. The two are stored independently, and the
     * constructor takes them side by side with facilityid first.
     */
    private int facility;
    private int unitid;
    /**
     * A plain string kept beside the single unitid; no format for packing several ids into it is
     * enforced here.
     */
    private String unitidlist;
    private String strategytype;
    private String channeltypepar;
    private String strategydependency;
    private int strategyid;
    private int requesterid;
    private int workerid;
    private String apptypepar;
    private String suppliertypepar;
    /**
     * Unlike every other field this one is public, so it can be read and written directly as well
     * as through its getter and setter.
     */
    public String drptestyesnopar;
    private String supportlinepar;
    private String bcpdrpyesnopar;
    private String dataprocyesnopar;
    private int serviceofferid;
    /**
     * A primitive boolean whose getter is isShowall, following the bean convention for boolean
     * properties; it defaults to false.
     */
    private boolean showall;
    private String type;
    private String penalty;
    private int sceneryid ;

    /**
     * Leaves every field at its default so that callers or binding tools can fill only the
     * criteria they use.
     */
    public filterDto(){

    }

    /**
     * Takes all criteria by position in field declaration order. Many neighbouring parameters
     * share a type, such as facilityid and facility, or bcpdrpyesnopar and dataprocyesnopar.
     * Swapped arguments therefore still compile and land in the wrong field.
     */
    public filterDto(String search, int status, int offer_full, int role, String module, String user, String datefrom, String dateto, int unittype, int vicepresidencyid, int facilityid, int facility, int unitid, String unitidlist, String strategytype, String channeltypepar, String strategydependency, int strategyid, int requesterid, int workerid, String apptypepar, String suppliertypepar, String drptestyesnopar, String supportlinepar, String bcpdrpyesnopar, String dataprocyesnopar, int serviceofferid, boolean showall, String type, String penalty, int sceneryid) {
        this.search = search;
        this.status = status;
        this.offer_full=offer_full;
        this.role=role;
        this.module = module;
        this.user = user;
        this.datefrom = datefrom;
        this.dateto = dateto;
        this.unittype = unittype;
        this.vicepresidencyid = vicepresidencyid;
        this.facilityid = facilityid;
        this.facility = facility;
        this.unitid = unitid;
        this.unitidlist=unitidlist;
        this.strategytype = strategytype;
        this.channeltypepar = channeltypepar;
        this.strategydependency = strategydependency;
        this.strategyid = strategyid;
        this.requesterid = requesterid;
        this.workerid = workerid;
        this.apptypepar = apptypepar;
        this.suppliertypepar = suppliertypepar;
        this.drptestyesnopar = drptestyesnopar;
        this.supportlinepar = supportlinepar;
        this.bcpdrpyesnopar = bcpdrpyesnopar;
        this.dataprocyesnopar = dataprocyesnopar;
        this.serviceofferid = serviceofferid;
        this.showall = showall;
        this.type = type;
        this.penalty = penalty;
        this.sceneryid = sceneryid;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOffer_full() {
        return offer_full;
    }

    public void setOffer_full(int offer_full) {
        this.offer_full = offer_full;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(String datefrom) {
        this.datefrom = datefrom;
    }

    public String getDateto() {
        return dateto;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }

    public int getUnittype() {
        return unittype;
    }

    public void setUnittype(int unittype) {
        this.unittype = unittype;
    }

    public int getVicepresidencyid() {
        return vicepresidencyid;
    }

    public void setVicepresidencyid(int vicepresidencyid) {
        this.vicepresidencyid = vicepresidencyid;
    }

    public int getFacilityid() {
        return facilityid;
    }

    public void setFacilityid(int facilityid) {
        this.facilityid = facilityid;
    }

    public int getFacility() {
        return facility;
    }

    public void setFacility(int facility) {
        this.facility = facility;
    }

    public int getUnitid() {
        return unitid;
    }

    public void setUnitid(int unitid) {
        this.unitid = unitid;
    }

    /**
     * Returns the list string exactly as stored, without splitting it into separate ids.
     */
    public String getUnitidlist() {
        return unitidlist;
    }

    public void setUnitidlist(String unitidlist) {
        this.unitidlist = unitidlist;
    }

    public String getStrategytype() {
        return strategytype;
    }

    public void setStrategytype(String strategytype) {
        this.strategytype = strategytype;
    }

    public String getStrategydependency() {
        return strategydependency;
    }

    public void setStrategydependency(String strategydependency) {
        this.strategydependency = strategydependency;
    }

    public int getStrategyid() {
        return strategyid;
    }

    public void setStrategyid(int strategyid) {
        this.strategyid = strategyid;
    }

    public int getRequesterid() {
        return requesterid;
    }

    public void setRequesterid(int requesterid) {
        this.requesterid = requesterid;
    }

    public int getWorkerid() {
        return workerid;
    }

    public void setWorkerid(int workerid) {
        this.workerid = workerid;
    }

    public String getApptypepar() {
        return apptypepar;
    }

    public void setApptypepar(String apptypepar) {
        this.apptypepar = apptypepar;
    }

    public String getSuppliertypepar() {
        return suppliertypepar;
    }

    public void setSuppliertypepar(String suppliertypepar) {
        this.suppliertypepar = suppliertypepar;
    }

    public String getDrptestyesnopar() {
        return drptestyesnopar;
    }

    public void setDrptestyesnopar(String drptestyesnopar) {
        this.drptestyesnopar = drptestyesnopar;
    }

    public String getSupportlinepar() {
        return supportlinepar;
    }

    public void setSupportlinepar(String supportlinepar) {
        this.supportlinepar = supportlinepar;
    }

    public String getBcpdrpyesnopar() {
        return bcpdrpyesnopar;
    }

    public void setBcpdrpyesnopar(String bcpdrpyesnopar) {
        this.bcpdrpyesnopar = bcpdrpyesnopar;
    }

    public String getDataprocyesnopar() {
        return dataprocyesnopar;
    }

    public void setDataprocyesnopar(String dataprocyesnopar) {
        this.dataprocyesnopar = dataprocyesnopar;
    }

    public int getServiceofferid() {
        return serviceofferid;
    }

    public void setServiceofferid(int serviceofferid) {
        this.serviceofferid = serviceofferid;
    }

    public boolean isShowall() {
        return showall;
    }

    public void setShowall(boolean showall) {
        this.showall = showall;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    /**
     * These accessors sit apart from the strategy ones, but the constructor takes channeltypepar
     * between strategytype and strategydependency.
     */
    public String getChanneltypepar() {
        return channeltypepar;
    }

    public void setChanneltypepar(String channeltypepar) {
        this.channeltypepar = channeltypepar;
    }

    public int getSceneryid() {
        return sceneryid;
    }

    public void setSceneryid(int sceneryid) {
        this.sceneryid = sceneryid;
    }
}
