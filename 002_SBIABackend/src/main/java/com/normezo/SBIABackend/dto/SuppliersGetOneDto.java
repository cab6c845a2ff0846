/*
 * Mutable bean for the full detail of one supplier. It holds the fields of the list row in
 * SuppliersDto plus identity, contract, support and contact data. Every field has a plain getter
 * and setter and nothing is validated, so any reference field may be null, and id may be 0, when
 * the caller has not set it.
 */
package com.normezo.SBIABackend.dto;

/**
 * One supplier as returned by GET /suppliers/{id}.
 */
public class SuppliersGetOneDto {
    /**
     * Like SuppliersDto.id, this is a primitive int that defaults to 0, so the value can be copied
     * across between the two classes without unboxing.
     */
    private int id;
    private String ref;
    private String ruc;
    private String contractinfo;
    private String name;
    private String dsc;
    /**
     * type and supportline use StatusDto, the same class as status, rather than a class of their
     * own.
     */
    private StatusDto type;
    private StatusDto supportline;
    /**
     * solutionsupportpar is a TypesUnitDto dsc/value pair, the same class as the other ...par
     * fields.
     */
    private TypesUnitDto solutionsupportpar;
    /**
     * atttime, responsetime, rtocontractual and rpocontractual all use RtoRecordSupplier2Dto.
     * SuppliersDto uses the differently named RtoRecordSupplierDto2 for rtocontractual and
     * rpocontractual, so a value of one class is not assignable to the other by name alone.
     */
    private RtoRecordSupplier2Dto atttime;
    private RtoRecordSupplier2Dto responsetime;
    private RtoRecordSupplier2Dto rtocontractual;
    private RtoRecordSupplier2Dto rpocontractual;
    /**
     * The contact class name starts with a lowercase letter, suppliersContactDto, and must be
     * written exactly so.
     */
    private suppliersContactDto contact;
    private StatusDto status;
    /**
     * These three fields have the same names and the same TypesUnitDto class as in SuppliersDto,
     * so they can be passed across unchanged when a list row is built from this detail.
     */
    private TypesUnitDto relatedcompanypar;
    private TypesUnitDto dataprocesspar;
    private TypesUnitDto bcpdrppar;

    /**
     * Builds the object empty: reference fields start null and id starts 0 until the setters run.
     */
    public SuppliersGetOneDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getContractinfo() {
        return contractinfo;
    }

    public void setContractinfo(String contractinfo) {
        this.contractinfo = contractinfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public StatusDto getType() {
        return type;
    }

    public void setType(StatusDto type) {
        this.type = type;
    }

    public StatusDto getSupportline() {
        return supportline;
    }

    public void setSupportline(StatusDto supportline) {
        this.supportline = supportline;
    }

    public TypesUnitDto getSolutionsupportpar() {
        return solutionsupportpar;
    }

    public void setSolutionsupportpar(TypesUnitDto solutionsupportpar) {
        this.solutionsupportpar = solutionsupportpar;
    }

    public RtoRecordSupplier2Dto getAtttime() {
        return atttime;
    }

    public void setAtttime(RtoRecordSupplier2Dto atttime) {
        this.atttime = atttime;
    }

    public RtoRecordSupplier2Dto getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(RtoRecordSupplier2Dto responsetime) {
        this.responsetime = responsetime;
    }

    public RtoRecordSupplier2Dto getRtocontractual() {
        return rtocontractual;
    }

    public void setRtocontractual(RtoRecordSupplier2Dto rtocontractual) {
        this.rtocontractual = rtocontractual;
    }

    public RtoRecordSupplier2Dto getRpocontractual() {
        return rpocontractual;
    }

    public void setRpocontractual(RtoRecordSupplier2Dto rpocontractual) {
        this.rpocontractual = rpocontractual;
    }

    public suppliersContactDto getContact() {
        return contact;
    }

    public void setContact(suppliersContactDto contact) {
        this.contact = contact;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public TypesUnitDto getRelatedcompanypar() {
        return relatedcompanypar;
    }

    public void setRelatedcompanypar(TypesUnitDto relatedcompanypar) {
        this.relatedcompanypar = relatedcompanypar;
    }

    public TypesUnitDto getDataprocesspar() {
        return dataprocesspar;
    }

    public void setDataprocesspar(TypesUnitDto dataprocesspar) {
        this.dataprocesspar = dataprocesspar;
    }

    public TypesUnitDto getBcpdrppar() {
        return bcpdrppar;
    }

    public void setBcpdrppar(TypesUnitDto bcpdrppar) {
        this.bcpdrppar = bcpdrppar;
    }
}
