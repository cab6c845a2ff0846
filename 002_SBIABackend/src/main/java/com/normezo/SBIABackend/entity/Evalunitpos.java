/*
 * Maps one row of the main.evalunitpos table, which links an Evalunits row to a Positions row
 * through two many-to-one foreign keys. Each row also carries a total count, a key count, eleven
 * range counts, condition and note text, and two timestamps. The class holds state and has no
 * logic of its own. JPA builds it through the no-argument constructor and fills its fields
 * directly, since @Id sits on a field. Application code can set a whole row through the
 * all-arguments constructor or one field at a time through the setters.
 */
package com.normezo.SBIABackend.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "evalunitpos", schema = "main")
public class Evalunitpos {

    /**
     * The database identity column assigns this key on insert. Because the field is a primitive
     * int, it reads 0 on any object that has not been saved yet.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * Stored in the evalunitid column, but the field holds the whole Evalunits object rather than
     * its number. JPA fetches a many-to-one link eagerly by default.
     */
    @ManyToOne
    @JoinColumn(name = "evalunitid")
    private Evalunits evalunitid;
    
    @ManyToOne
    @JoinColumn(name = "positionid")
    private Positions positionid;

    @NotNull
    private Integer qtytotal;

    @NotNull
    private Integer qtykey;

    /**
     * Required here, while Evalunitres leaves condition and note optional.
     */
    @NotNull
    private String condition;

    @NotNull
    private String note;

    /**
     * The eleven range counts are separate required columns, not a collection. Adding or dropping
     * a range means changing the field, the constructor, the accessors and the table together.
     */
    @NotNull
    private Integer qtyrange1;

    @NotNull
    private Integer qtyrange2;

    @NotNull
    private Integer qtyrange3;

    @NotNull
    private Integer qtyrange4;

    @NotNull
    private Integer qtyrange5;

    @NotNull
    private Integer qtyrange6;

    @NotNull
    private Integer qtyrange7;

    @NotNull
    private Integer qtyrange8;

    @NotNull
    private Integer qtyrange9;

    @NotNull
    private Integer qtyrange10;

    @NotNull
    private Integer qtyrange11;

    /**
     * Nothing in this class fills createdat or modifiedat. Whoever creates or saves a row must set
     * both, or the row fails validation on null.
     */
    @NotNull
    private Date createdat;

    @NotNull
    private Date modifiedat;

    /**
     * JPA needs this constructor to create the object before it copies column values into the
     * fields.
     */
    public Evalunitpos() {}

    public Evalunitpos(int id, Evalunits evalunitid, Positions positionid, @NotNull Integer qtytotal,
            @NotNull Integer qtykey, @NotNull String condition, @NotNull String note, @NotNull Integer qtyrange1,
            @NotNull Integer qtyrange2, @NotNull Integer qtyrange3, @NotNull Integer qtyrange4,
            @NotNull Integer qtyrange5, @NotNull Integer qtyrange6, @NotNull Integer qtyrange7,
            @NotNull Integer qtyrange8, @NotNull Integer qtyrange9, @NotNull Integer qtyrange10,
            @NotNull Integer qtyrange11, @NotNull Date createdat, @NotNull Date modifiedat) {
        // Each argument goes straight into its field, with no checks, copies or defaults.
        this.id = id;
        this.evalunitid = evalunitid;
        this.positionid = positionid;
        this.qtytotal = qtytotal;
        this.qtykey = qtykey;
        this.condition = condition;
        this.note = note;
        this.qtyrange1 = qtyrange1;
        this.qtyrange2 = qtyrange2;
        this.qtyrange3 = qtyrange3;
        this.qtyrange4 = qtyrange4;
        this.qtyrange5 = qtyrange5;
        this.qtyrange6 = qtyrange6;
        this.qtyrange7 = qtyrange7;
        this.qtyrange8 = qtyrange8;
        this.qtyrange9 = qtyrange9;
        this.qtyrange10 = qtyrange10;
        this.qtyrange11 = qtyrange11;
        this.createdat = createdat;
        this.modifiedat = modifiedat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Evalunits getEvalunitid() {
        return evalunitid;
    }

    public void setEvalunitid(Evalunits evalunitid) {
        this.evalunitid = evalunitid;
    }

    public Positions getPositionid() {
        return positionid;
    }

    public void setPositionid(Positions positionid) {
        this.positionid = positionid;
    }

    public Integer getQtytotal() {
        return qtytotal;
    }

    public void setQtytotal(Integer qtytotal) {
        this.qtytotal = qtytotal;
    }

    public Integer getQtykey() {
        return qtykey;
    }

    public void setQtykey(Integer qtykey) {
        this.qtykey = qtykey;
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

    public Integer getQtyrange1() {
        return qtyrange1;
    }

    public void setQtyrange1(Integer qtyrange1) {
        this.qtyrange1 = qtyrange1;
    }

    public Integer getQtyrange2() {
        return qtyrange2;
    }

    public void setQtyrange2(Integer qtyrange2) {
        this.qtyrange2 = qtyrange2;
    }

    public Integer getQtyrange3() {
        return qtyrange3;
    }

    public void setQtyrange3(Integer qtyrange3) {
        this.qtyrange3 = qtyrange3;
    }

    public Integer getQtyrange4() {
        return qtyrange4;
    }

    public void setQtyrange4(Integer qtyrange4) {
        this.qtyrange4 = qtyrange4;
    }

    public Integer getQtyrange5() {
        return qtyrange5;
    }

    public void setQtyrange5(Integer qtyrange5) {
        this.qtyrange5 = qtyrange5;
    }

    public Integer getQtyrange6() {
        return qtyrange6;
    }

    public void setQtyrange6(Integer qtyrange6) {
        this.qtyrange6 = qtyrange6;
    }

    public Integer getQtyrange7() {
        return qtyrange7;
    }

    public void setQtyrange7(Integer qtyrange7) {
        this.qtyrange7 = qtyrange7;
    }

    public Integer getQtyrange8() {
        return qtyrange8;
    }

    public void setQtyrange8(Integer qtyrange8) {
        this.qtyrange8 = qtyrange8;
    }

    public Integer getQtyrange9() {
        return qtyrange9;
    }

    public void setQtyrange9(Integer qtyrange9) {
        this.qtyrange9 = qtyrange9;
    }

    public Integer getQtyrange10() {
        return qtyrange10;
    }

    public void setQtyrange10(Integer qtyrange10) {
        this.qtyrange10 = qtyrange10;
    }

    public Integer getQtyrange11() {
        return qtyrange11;
    }

    public void setQtyrange11(Integer qtyrange11) {
        this.qtyrange11 = qtyrange11;
    }

    public Date getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Date createdat) {
        this.createdat = createdat;
    }

    public Date getModifiedat() {
        return modifiedat;
    }

    /**
     * This is a plain assignment. Calling the other setters does not move modifiedat, so an update
     * must set it explicitly.
     */
    public void setModifiedat(Date modifiedat) {
        this.modifiedat = modifiedat;
    }

}
