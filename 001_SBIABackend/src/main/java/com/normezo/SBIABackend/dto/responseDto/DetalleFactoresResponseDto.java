/*
 * Holds an Integer id, five int values, the user and two dates for one record. It is set all at
 * once through the nine-argument constructor or one by one through setters after the empty
 * constructor. No value is computed from, or checked against, another inside this class.
 */
package com.normezo.SBIABackend.dto.responseDto;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class DetalleFactoresResponseDto {

    /**
     * Boxed, so this is null after the empty constructor and a validator reports it until set.
     */
    @NotNull
    private Integer idFactor;
    /**
     * The five int values start at 0 after the empty constructor. There 0 cannot be told apart
     * from a value set to 0 on purpose, and no range is checked on any of them.
     */
    @NotNull
    private int valorLegal;
    @NotNull
    private int valorFinanciero;
    @NotNull
    private int valorOperativo;
    @NotNull
    private int valorSensibilidad;
    @NotNull
    private int valorExposicionClien;
    @NotNull
    private String usuario;
    @NotNull
    private Date fechaRegistro;
    /**
     * This is the only field a validator lets be null.
     */
    private Date fechaModificacion;

    public DetalleFactoresResponseDto() {
    }

    /**
     * Assigns arguments positionally. The five int values share one type, so passing them in a
     * different order still compiles and swaps their meanings.
     */
    public DetalleFactoresResponseDto(@NotNull Integer idFactor, @NotNull int valorLegal, @NotNull int valorFinanciero, @NotNull int valorOperativo, @NotNull int valorSensibilidad, @NotNull int valorExposicionClien, @NotNull String usuario, @NotNull Date fechaRegistro, Date fechaModificacion) {
        this.idFactor = idFactor;
        this.valorLegal = valorLegal;
        this.valorFinanciero = valorFinanciero;
        this.valorOperativo = valorOperativo;
        this.valorSensibilidad = valorSensibilidad;
        this.valorExposicionClien = valorExposicionClien;
        this.usuario = usuario;
        this.fechaRegistro = fechaRegistro;
        this.fechaModificacion = fechaModificacion;
    }

    public Integer getIdFactor() {
        return idFactor;
    }

    public void setIdFactor(Integer idFactor) {
        this.idFactor = idFactor;
    }

    public int getValorLegal() {
        return valorLegal;
    }

    public void setValorLegal(int valorLegal) {
        this.valorLegal = valorLegal;
    }

    public int getValorFinanciero() {
        return valorFinanciero;
    }

    public void setValorFinanciero(int valorFinanciero) {
        this.valorFinanciero = valorFinanciero;
    }

    public int getValorOperativo() {
        return valorOperativo;
    }

    public void setValorOperativo(int valorOperativo) {
        this.valorOperativo = valorOperativo;
    }

    public int getValorSensibilidad() {
        return valorSensibilidad;
    }

    public void setValorSensibilidad(int valorSensibilidad) {
        this.valorSensibilidad = valorSensibilidad;
    }

    public int getValorExposicionClien() {
        return valorExposicionClien;
    }

    public void setValorExposicionClien(int valorExposicionClien) {
        this.valorExposicionClien = valorExposicionClien;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    /**
     * The Date is stored by reference, not copied.
     */
    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public Date getFechaModificacion() {
        return fechaModificacion;
    }

    /**
     * The Date is stored by reference, not copied.
     */
    public void setFechaModificacion(Date fechaModificacion) {
        this.fechaModificacion = fechaModificacion;
    }
    
}
