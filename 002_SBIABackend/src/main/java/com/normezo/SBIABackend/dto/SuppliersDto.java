/*
 * Mutable bean for one supplier row in a list. It holds plain text fields, a nested status,
 * contractual RTO and RPO records and three param entries. Each field has a getter and setter that
 * only read or assign it, with no checks or conversion.
 */
package com.normezo.SBIABackend.dto;

/**
 * A supplier in the list of POST /suppliers.
 */
public class SuppliersDto {
    /**
     * Primitive int, so a supplier that is never given an id reads 0 rather than null.
     */
    private int id;
    private String name;
    private String ref;
    private String dsc;
    private StatusDto status;
    /**
     * Both the RTO and RPO fields use RtoRecordSupplierDto2. SuppliersGetOneDto uses the
     * differently named RtoRecordSupplier2Dto for the same two fields, so check which class a
     * mapper expects.
     */
    private RtoRecordSupplierDto2 rtocontractual;
    private RtoRecordSupplierDto2 rpocontractual;
    /**
     * relatedcompanypar, dataprocesspar and bcpdrppar reuse TypesUnitDto, a dsc/value pair, so
     * each carries a description along with its value.
     */
    private TypesUnitDto relatedcompanypar;
    private TypesUnitDto dataprocesspar;
    private TypesUnitDto bcpdrppar;

    /**
     * Builds the object empty, with every reference field null and id 0, to be filled afterwards
     * through the setters.
     */
    public SuppliersDto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }

    public RtoRecordSupplierDto2 getRtocontractual() {
        return rtocontractual;
    }

    public void setRtocontractual(RtoRecordSupplierDto2 rtocontractual) {
        this.rtocontractual = rtocontractual;
    }

    public RtoRecordSupplierDto2 getRpocontractual() {
        return rpocontractual;
    }

    public void setRpocontractual(RtoRecordSupplierDto2 rpocontractual) {
        this.rpocontractual = rpocontractual;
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
